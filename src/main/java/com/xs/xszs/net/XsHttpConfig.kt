/*
 * Configures HTTP requests on top of HttpConfig: encryption is switched on, the public key handed
 * out depends on the current environment, and the pay host URL is built from the scheme field.
 * Callers only read these values; nothing here holds changing state.
 */
package com.xs.xszs.net

import com.xs.template.config.HttpConfig
import com.xs.xszs.base.EnvironmentManager

class XsHttpConfig : HttpConfig() {

    /**
     * 请求的scheme
     */
    open val scheme = "https"

    /**
     * 测试公钥
     */
    private val testKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA2Q4pSTxYlOZNu+Xm/TX3V4bJ0ftHCfeDfiAtpCfOX/THCbwXR4gBT7VPpRb4nO7H4Zv1t97UkS85XaDrgvy0lB6lDlTC1YAjlDwOs36JQ+CTRG5OLq4VxBEcxxBQgZvG4SZfUwZ5kYbw92D7VontXybjALzY/QQ6bfdUpTRkM8ud6FBJ9f0WMCujtjtDpPTTLT7B26GUU5Or7y6D36gaXZAHwiY0iuU7a7L6KkpTa7zy28CyGPThlCTCrm1p1rks+vldferGQYLJ1cX8tdhMUHTPZyLA0hgxbarga3RrF0YSVjSvfvcLrvJfmRNPRHRyfEFSoiUSjBqY2Lt7fQoBdQIDAQAB"

    /**
     * 正式公钥
     */
    private val productionKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtutl659kZAcpn7sS1Jb9bEk8w8xth3UHf/6gmz4BAzwjm2V8L9dQ9TGDuR7vUSreiCtMsLI3NzSayp5mhWnOrWyYrduJBbAa4ZkeV5VkP+gXx+mcEjfvLTYqPiaqGScO2Br+7QN4u4jdWre6pbm4r9B8KiSCK6i/pliDZ7/qakm2aHD4AH5opwnLtc24E+giAsMXwGCvizkkudTKiNF0CSLizPaQ8VlRVPNU5+FU+8MzTiTnKV7uy1eZ2qU8wmhdUvFb1ol5DqrtyCVde1ksIcl1uVK08T9EVjr5juF2uu/Z5vqiKA1e7JvLojt6HaHXchRmecVT4/rQ4I/0RHYOnQIDAQAB"

    open override fun isEncrypt(): Boolean = true


    /**
     * 取公钥
     */
    open override fun getPublicKey(): String {
        // Environment 0 selects the test key; any other value selects the production key.
        return if (EnvironmentManager.getCurrentEnvironment() == 0) testKey else productionKey
    }


    override fun getPayHost(): String = "$scheme://pay.example/api/wfm/"

}
