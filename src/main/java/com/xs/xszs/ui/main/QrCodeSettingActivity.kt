/*
 * Shows a settings screen where the user turns a QR code on or off, picks its horizontal position
 * and edits two caption lines under it, all stored per user through SpHelper. initView loads the
 * stored values into the four fields, wires click handlers and then paints the initial state. Each
 * handler repaints the buttons and updates the matching field, so the fields hold the pending
 * choice. Nothing reaches storage until ok is pressed. Cancel leaves the screen and drops those
 * pending choices.
 */
package com.xs.xszs.ui.main

import com.htwt.xszs.R
import com.xs.template.ext.click
import com.xs.template.ext.takeColor
import com.xs.template.utils.SpHelper
import com.xs.xszs.base.UenLoadingActivity
import kotlinx.android.synthetic.main.activity_qr_setting.*

class QrCodeSettingActivity : UenLoadingActivity() {
    // Pending on/off choice; it is persisted only by the ok handler.
    var showQRCode: Boolean = true
    // 0 = left, 1 = center, 2 = right
    var qRCodePosition: Int = 2
    // Seeds etFirstLine only; the ok handler saves the edit text's content, not this field.
    var firstLineTxtBelowQr: String = ""
    var secondLineTxtBelowQr: String = ""

    // When turned on, it enables the position buttons and the two caption inputs. When turned off,
    // it disables them and greys them out. The selected choice uses colour cF2564B with the _light
    // background, and unselected ones use cB8B8B8.
    private fun updateShowQRCode(show: Boolean) {
        if (show) {
            qrSwichOn.setTextColor(takeColor(R.color.cF2564B))
            qrSwichOn.setBackgroundResource(R.drawable.corners_4_gray_bg2_light)
            qrSwichOff.setTextColor(takeColor(R.color.cB8B8B8))
            qrSwichOff.setBackgroundResource(R.drawable.corners_4_gray_bg2)
            qrPositionLeft.isEnabled = true
            qrPositionRight.isEnabled = true
            qrPositionCenter.isEnabled = true
            // Turning off greyed all three position buttons, so the saved position has to be
            // highlighted again when the code is switched back on.
            updateQRPosition(qRCodePosition)
            etFirstLine.isEnabled = true
            etFirstLine.setTextColor(takeColor(R.color.c404040))
            firstLineLayout.setBackgroundResource(R.drawable.corners_4_white_bg)
            etSecondLine.isEnabled = true
            etSecondLine.setTextColor(takeColor(R.color.c404040))
            SecondLineLayout.setBackgroundResource(R.drawable.corners_4_white_bg)
        } else {
            qrSwichOn.setTextColor(takeColor(R.color.cB8B8B8))
            qrSwichOn.setBackgroundResource(R.drawable.corners_4_gray_bg2)
            qrSwichOff.setTextColor(takeColor(R.color.cF2564B))
            qrSwichOff.setBackgroundResource(R.drawable.corners_4_gray_bg2_light)
            qrPositionLeft.isEnabled = false
            qrPositionLeft.setTextColor(takeColor(R.color.cB8B8B8))
            qrPositionLeft.setBackgroundResource(R.drawable.corners_4_gray_bg2)
            qrPositionRight.isEnabled = false
            qrPositionRight.setTextColor(takeColor(R.color.cB8B8B8))
            qrPositionRight.setBackgroundResource(R.drawable.corners_4_gray_bg2)
            qrPositionCenter.isEnabled = false
            qrPositionCenter.setTextColor(takeColor(R.color.cB8B8B8))
            qrPositionCenter.setBackgroundResource(R.drawable.corners_4_gray_bg2)
            etFirstLine.isEnabled = false
            etFirstLine.setTextColor(takeColor(R.color.cB8B8B8))
            firstLineLayout.setBackgroundResource(R.drawable.corners_4_gray_bg3)
            etSecondLine.isEnabled = false
            etSecondLine.setTextColor(takeColor(R.color.cB8B8B8))
            SecondLineLayout.setBackgroundResource(R.drawable.corners_4_gray_bg3)
        }
    }

    // Highlights exactly one of the three buttons. For example, 1 highlights center and greys left
    // and right.
    private fun updateQRPosition(position: Int) {
        when (position) {
            0 -> {
                qrPositionLeft.setTextColor(takeColor(R.color.cF2564B))
                qrPositionLeft.setBackgroundResource(R.drawable.corners_4_gray_bg2_light)
                qrPositionRight.setTextColor(takeColor(R.color.cB8B8B8))
                qrPositionRight.setBackgroundResource(R.drawable.corners_4_gray_bg2)
                qrPositionCenter.setTextColor(takeColor(R.color.cB8B8B8))
                qrPositionCenter.setBackgroundResource(R.drawable.corners_4_gray_bg2)
            }

            1 -> {
                qrPositionLeft.setTextColor(takeColor(R.color.cB8B8B8))
                qrPositionLeft.setBackgroundResource(R.drawable.corners_4_gray_bg2)
                qrPositionRight.setTextColor(takeColor(R.color.cB8B8B8))
                qrPositionRight.setBackgroundResource(R.drawable.corners_4_gray_bg2)
                qrPositionCenter.setTextColor(takeColor(R.color.cF2564B))
                qrPositionCenter.setBackgroundResource(R.drawable.corners_4_gray_bg2_light)
            }

            2 -> {
                qrPositionLeft.setTextColor(takeColor(R.color.cB8B8B8))
                qrPositionLeft.setBackgroundResource(R.drawable.corners_4_gray_bg2)
                qrPositionRight.setTextColor(takeColor(R.color.cF2564B))
                qrPositionRight.setBackgroundResource(R.drawable.corners_4_gray_bg2_light)
                qrPositionCenter.setTextColor(takeColor(R.color.cB8B8B8))
                qrPositionCenter.setBackgroundResource(R.drawable.corners_4_gray_bg2)
            }
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_qr_setting
    }

    override fun initView() {
        setTitleText("二维码设置")
        // Every key carries the user id as a prefix, so each user keeps separate settings. The ok
        // handler must build the same keys.
        val uid = SpHelper.getString("KEY_USERID", "")
        showQRCode = SpHelper.getBoolean("${uid}RecommendEveryDay_KEY_SHOW_QRCODE_", true)
        qRCodePosition = SpHelper.getInt("${uid}RecommendEveryDay_KEY_QRCODE_POSITION_", 2)
        firstLineTxtBelowQr = SpHelper.getString("${uid}RecommendEveryDay_KEY_FIRSTLINE_TXT_", "扫一扫")
        secondLineTxtBelowQr = SpHelper.getString("${uid}RecommendEveryDay_KEY_SECONDLINE_TXT_", "了解更多")

        // The handler repaints first and then records the choice. qRCodePosition is left alone, so
        // turning the code back on restores the earlier position.
        qrSwichOn.click {
            updateShowQRCode(true)
            showQRCode = true
        }
        qrSwichOff.click {
            updateShowQRCode(false)
            showQRCode = false
        }

        qrPositionRight.click {
            updateQRPosition(2)
            qRCodePosition = 2
        }

        qrPositionLeft.click {
            updateQRPosition(0)
            qRCodePosition = 0
        }

        qrPositionCenter.click {
            updateQRPosition(1)
            qRCodePosition = 1
        }

        // Order matters here: position first, then visibility. If showQRCode is false,
        // updateShowQRCode then greys the position buttons. In the reverse order, a disabled
        // button would stay highlighted.
        updateQRPosition(qRCodePosition)
        updateShowQRCode(showQRCode)

        etFirstLine.setText(firstLineTxtBelowQr)
        etSecondLine.setText(secondLineTxtBelowQr)

        // Closes without saving or setting a result, so edits are discarded.
        cancel.click {
            finish()
        }

        // Blank captions fall back to the same defaults used when loading, so an empty caption is
        // never stored. RESULT_OK tells the caller that new values were saved.
        ok.click {
            val uid = SpHelper.getString("KEY_USERID", "")
            SpHelper.saveValue("${uid}RecommendEveryDay_KEY_SHOW_QRCODE_", showQRCode)
            SpHelper.saveValue("${uid}RecommendEveryDay_KEY_QRCODE_POSITION_", qRCodePosition)
            SpHelper.saveValue("${uid}RecommendEveryDay_KEY_FIRSTLINE_TXT_",
                etFirstLine.text.toString().ifEmpty { "扫一扫" })
            SpHelper.saveValue("${uid}RecommendEveryDay_KEY_SECONDLINE_TXT_",
                etSecondLine.text.toString().ifEmpty { "了解更多" })
            setResult(RESULT_OK)
            finish()
        }

    }

}
