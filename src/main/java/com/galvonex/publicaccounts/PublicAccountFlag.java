/*
 * Holds one mutable enabled flag for a public-account setting.
 */
package com.galvonex.publicaccounts;

/**
 * 公众号相关，设置信息flag
 */
public class PublicAccountFlag {
    public boolean enabled;
    
    public PublicAccountFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
