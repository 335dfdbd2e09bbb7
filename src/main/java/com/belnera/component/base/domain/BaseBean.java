/*
 * Empty Serializable base for data entities, with a fixed serialVersionUID and a public no-arg
 * constructor.
 */
package com.belnera.component.base.domain;

import java.io.Serializable;

/**
 * 所有数据实体的基类：可序列化，便于通过Intent传递；fastjson需要无参构造
 */
public class BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public BaseBean() {
    }
}
