/*
 * Mutable pair of code and name, printed by toString with both values in quotes. equals and
 * hashCode are not overridden, so two Address objects with the same code are still different
 * objects to collections.
 */
package com.talnevel.utilslib.widget.selAddress.model;

/**
 * 地址（省、市、区县、街道）：编码和名称
 */
public class Address {
    private String code;
    private String name;

    public Address(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Address{code='" + code + "', name='" + name + "'}";
    }
}
