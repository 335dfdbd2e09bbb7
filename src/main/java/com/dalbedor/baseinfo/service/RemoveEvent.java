package com.dalbedor.baseinfo.service;

/**
 * 移出事件
 */

public class RemoveEvent {
}
