package com.belnera.dalbedor.gsl.wode.net;

//wode 网络层包占位类
public class WodeNetPlaceholder {
}
