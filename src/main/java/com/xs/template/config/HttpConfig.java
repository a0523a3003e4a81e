/*
 * Base network settings with encryption off and an empty public key unless overridden; subclasses
 * must supply getPayHost.
 */
package com.xs.template.config;

/**
 * 网络配置：服务地址、是否加密、加密公钥
 */
public abstract class HttpConfig {

    public boolean isEncrypt() {
        return false;
    }

    public String getPublicKey() {
        return "";
    }

    public abstract String getPayHost();
}
