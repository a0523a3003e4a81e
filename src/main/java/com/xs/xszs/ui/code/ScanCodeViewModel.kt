/*
 * Classifies a scanned QR string as a terminal code and extracts its terminal id. init must run
 * first to fill three pattern lists, each holding a current-base-URL pattern at index 0 and an
 * old-base-URL pattern at index 1. handleDecode tries the plain ids first, then 44-character
 * payloads decrypted with AES through handleScanCode, then 8 to 12 character payloads decrypted by
 * QrCrypto. The list index decides which prefix length is cut off before the id or payload is
 * used, and anything unmatched or undecryptable yields UNKNOWN_TYPE with an empty id.
 */
package com.xs.xszs.ui.code

import com.xs.template.base.BaseViewModel
import com.xs.template.utils.KLog
import com.xs.xszs.base.EnvironmentManager
import com.xs.xszs.bean.ScanResult
import com.xs.xszs.util.AESUtil
import com.xs.xszs.util.encrypt.QrCrypto
import extension.TAG
import java.util.regex.Pattern

class ScanCodeViewModel : BaseViewModel() {

    /**
     * Filled only by init in current-then-old order; handleDecode treats index 0 as SCAN_BASE_URL
     * and any other index as SCAN_BASE_URL_OLD.
     */
    private val terminalPatternList = mutableListOf<String>()
    private val terminalEncryptedPatternList = mutableListOf<String>()
    private val terminalEncryptedPattern2List = mutableListOf<String>()


    companion object {
        // 终端二维码链接
        val TERMINAL_PATTERN = "^${EnvironmentManager.SCAN_BASE_URL}[A-Z]{4}[0-9]{12}$"

        // 旧版终端二维码链接
        val TERMINAL_PATTERN_OLD = "^${EnvironmentManager.SCAN_BASE_URL_OLD}[A-Z]{4}[0-9]{12}$"

        // 加密终端二维码链接
        val TERMINAL_ENCRYPTED_PATTERN = "^${EnvironmentManager.SCAN_BASE_URL}[a-zA-Z0-9=/+]{44}$"

        // 旧版加密终端二维码链接
        val TERMINAL_ENCRYPTED_PATTERN_OLD = "^${EnvironmentManager.SCAN_BASE_URL_OLD}[a-zA-Z0-9=/+]{44}$"

        // 加密终端二维码链接2
        val TERMINAL_ENCRYPTED_PATTERN_2 = "^${EnvironmentManager.SCAN_BASE_URL}[a-zA-Z0-9]{8,12}$"

        // 旧版加密终端二维码链接2
        val TERMINAL_ENCRYPTED_PATTERN_2_OLD =  "^${EnvironmentManager.SCAN_BASE_URL_OLD}[a-zA-Z0-9]{8,12}$"

        // 终端二维码类型
        const val TERMINAL_TYPE = 1
        // 不支持的类型
        const val UNKNOWN_TYPE = -1
    }

    /**
     * Without this call all three lists stay empty and every scan returns UNKNOWN_TYPE; the order
     * of the adds fixes which index means which prefix.
     */
    fun init() {
        // 普通终端
        terminalPatternList.add(TERMINAL_PATTERN)
        // 旧版普通终端
        terminalPatternList.add(TERMINAL_PATTERN_OLD)
        // 加密终端
        terminalEncryptedPatternList.add(TERMINAL_ENCRYPTED_PATTERN)
        // 旧版本加密终端
        terminalEncryptedPatternList.add(TERMINAL_ENCRYPTED_PATTERN_OLD)
        // 加密终端2
        terminalEncryptedPattern2List.add(TERMINAL_ENCRYPTED_PATTERN_2)
        // 旧版本加密终端2
        terminalEncryptedPattern2List.add(TERMINAL_ENCRYPTED_PATTERN_2_OLD)
    }

    fun handleDecode(result: String): ScanResult {
        // Plain ids need no decryption: the remainder after the prefix is the id.
        for ((index, pattern) in terminalPatternList.withIndex()) {
            val isTerminalType = Pattern.compile(pattern).matcher(result)
            if (isTerminalType.matches()) {
                val terminalId = if (index == 0) result.substring(EnvironmentManager.SCAN_BASE_URL.length) else result.substring(EnvironmentManager.SCAN_BASE_URL_OLD.length)
                return ScanResult(ScanCodeViewModel.TERMINAL_TYPE, terminalId)
            }
        }

        // A regex match alone is not enough here; a null or empty decryption result falls through
        // to the next pattern and then the next group.
        for ((index, pattern) in terminalEncryptedPatternList.withIndex()) {
            val isTerminalType = Pattern.compile(pattern).matcher(result)
            if (isTerminalType.matches()) {
                val encrypt = if (index == 0) result.substring(EnvironmentManager.SCAN_BASE_URL.length) else result.substring(EnvironmentManager.SCAN_BASE_URL_OLD.length)
                // decryptDirect = true skips the twelve-digit check, so the payload is always
                // AES-decrypted.
                val terminalId = handleScanCode(encrypt, true)
                if (!terminalId.isNullOrEmpty()) {
                    return ScanResult(ScanCodeViewModel.TERMINAL_TYPE, terminalId)
                }
            }
        }

        // QrCrypto exceptions are caught per pattern, so a bad payload moves on to the next
        // pattern instead of aborting the scan.
        for ((index, pattern) in terminalEncryptedPattern2List.withIndex()) {
            val isTerminalType = Pattern.compile(pattern).matcher(result)
            if (isTerminalType.matches()) {
                try {
                    val encrypt = if (index == 0) result.substring(EnvironmentManager.SCAN_BASE_URL.length) else result.substring(EnvironmentManager.SCAN_BASE_URL_OLD.length)
                    val terminalId = QrCrypto.decryptQrCode(encrypt)
                    if (!terminalId.isNullOrEmpty()) {
                        return ScanResult(ScanCodeViewModel.TERMINAL_TYPE, terminalId)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        return ScanResult(UNKNOWN_TYPE, "")
    }

    /**
     * 处理扫描结果 自动解析 uen 流水号
     */
    fun handleScanCode(code: String, decryptDirect: Boolean = false): String? {
        // Decryption failure is turned into null, which handleDecode treats as no match.
        if (decryptDirect) {
            return try {
                AESUtil.decrypt(code, "AES_KEY_PLACEHOLDER")
            } catch (e: Exception) {
                null
            }
        }

        // matches() needs the whole string, so any code ending in twelve digits counts as already
        // plain and is returned unchanged.
        val pattern = ".*\\d{12}"
        val p = Pattern.compile("^$pattern")
        val m = p.matcher(code)
        KLog.d(TAG, "扫描是否匹配 ${m.matches()}")

        return if (m.matches()) {
            code
        } else {
            // Otherwise the code is treated as ciphertext; any exception yields null.
            try {
                AESUtil.decrypt(code, "AES_KEY_PLACEHOLDER")
            } catch (e: Exception) {
                null
            }
        }
    }
}
