package com.xs.xszs.bean

import java.io.Serializable

/**
 * 为空的就不必写
 */
data class SmallVRequest(
        /// 商户编码
        var shopId: String? = null,
        ///商户性质 必填
        var shopProperty: String? = null,

        ///商户名称 必填
        var shopName: String? = null,

        ///商户法人姓名  必填
        var name: String? = null,

        ///商户法人身份证号 必填
        var idNo: String? = null,

        ///商户法人身份证正面照片 必填
        ///（商户性质为直营或加盟时则不需要传）
        var frontOfIdCard: String? = null,

        ///商户法人身份证反面照片 必填
        ///（商户性质为直营或加盟时则不需要传）
        var backOfIdCard: String? = null,

        ///证件起始日期 必填
        ///（商户性质为直营或加盟时则不需要传）
        var certStartTime: String? = null,

        ///证件结束日期 （商户性质为直营或加盟时则不需要传）
        var certEndTime: String? = null,

        ///身份证地址 （商户性质为直营或加盟时则不需要传）
        var certAddress: String? = null,

        ///省 区域为三级区域，区域必传到区级 必填（注意区域必须要是三级区域）
        var province: String? = null,

        ///市
        var city: String? = null,

        ///区
        var district: String? = null,

        ///省名称
        var provinceName: String? = null,

        ///区域名称
        var cityName: String? = null,

        ///区域名称
        var districtName: String? = null,


        ///银行卡类型 必填
        var cardType: String? = null,

        ///银行卡号 必填
        var cardNo: String? = null,

        ///账号类型 必填（对私要与身份证号一致，对公不一致）
        var bankAccountType: String? = null,

        ///银行名称 必填
        var bankName: String? = null,

        ///账户名称 必填
        var accountName: String? = null,

        ///账户类型 必填  （1为对公；2为对私）
        var accountType: String? = null,

        ///银行编码 必填
        var bankCode: String? = null,

        ///联行号 必填
        var bankNo: String? = null,

        ///上级行号 必填
        var parentBankNo: String? = null,

        ///手机号码 必填
        var mobile: String? = null,

        ///银行卡正面照片 必填（上传路径如： s+test/certno/1FCZq.jpg）
        var cardUrl: String? = null,

        ///商户地址 必填
        var payerProvince: String? = null,

        ///商户地址所在城市 必填
        var payerCity: String? = null,

        ///商户地址所在区域
        var payerDistrict: String? = null,

        ///商户地址 必填
        var payerAddress: String? = null,

        ///经度 必填（服务商App注册门店传百度坐标，开通服务商不给开通传腾讯坐标）
        var longitude: String? = null,

        ///纬度 必填（服务商App注册门店传百度坐标，开通服务商不给开通传腾讯坐标）
        var latitude: String? = null,

        ///申请状态 0登记成功；当已申请入驻时传“0”
        var applyStatus: String? = null,

        ///是否认证 1认证（企业营业执照必填）；0不认证（企业营业执照非必填）
        var isauth: String? = null,

        ///经营类目编码 必填
        var mccCode: String? = null,

        ///经营类目名称
        var mccName: String? = null,

        ///营业执照名称 如果是企业必填（如果是小微商户则不用传）
        var busLicName: String? = null,

        ///营业执照号 企业必填（如果是小微商户则不用传）
        var busLicNum: String? = null,

        ///营业执照图片 企业必填（如果是小微商户则不用传）（上传路径如： s+test/certno/1FCZq.jpg）
        var busLicPicUrl: String? = null,

        ///营业执照有效期 企业必填（如果是小微商户则不用传）格式：yyyy-MM-dd
        var busLicValidation: String? = null,

        ///营业执照启用日期 如果是企业必填 格式：yyyy-MM-dd
        var busLicValidationStart: String? = null,

        ///是否调用认证接口的状态（11个图片是否必须上传） 默认必须上传 1：不必须 2：必须
        var spotCheckStatus: String? = null,

        ///门头照(要求能够看到商户名称，如有地址信息则必须和商户地址一致)照片地址 商户性质为个体或企业的必填 进入已经认证的时候就不用传了（上传路径如： s+test/certno/1FCZq.jpg）
        var shopHeaderPicUrl: String? = null,

        ///拍摄角度须能拍到收银台、并且显示门头照，若只显示收银台则不可见商户名称 照片地址 商户性质为个体或企业的必填 进入已经认证的时候就不用传了（上传路径如： s+test/certno/1FCZq.jpg）
        var cashierDeskPicUrl: String? = null,

        ///店铺内部照1（要求为充满整个画面的店铺内部照） 照片地址 商户性质为个体或企业的必填 进入已经认证的时候就不用传了（上传路径如： s+test/certno/1FCZq.jpg）
        var businessPremisesPicUrl1: String? = null,

        ///店铺内部照2（周围环境）照片地址 商户性质为个体或企业的必填 进入已经认证的时候就不用传了（上传路径如： s+test/certno/1FCZq.jpg）
        var businessPremisesPicUrl2: String? = null,

        ///手持身份证照片 拍摄角度须能拍到脸部、肩部、脖子 照片地址 商户性质为个体或企业的必填 进入已经认证的时候就不用传了（上传路径如： s+test/certno/1FCZq.jpg）
        var handheldIDCardPicUrl: String? = null,

        ///企业法人身份证正面照片 照片地址 商户性质为个体或企业的必填 进入已经认证的时候就不用传了（上传路径如： s+test/certno/1FCZq.jpg）
        var frontIdUrl: String? = null,

        ///企业法人身份证反面照片 照片地址 商户性质为个体或企业的必填 进入已经认证的时候就不用传了（上传路径如： s+test/certno/1FCZq.jpg）
        var backIdUrl: String? = null,


        ///11张身份证是否上传完成 2:完成 其他：失败
        var picCheckStatus: String? = null,

        ///结算到账方式 1：即时到账, 2：T1结算, 3: 隔日到账
        var settleAccountType: String? = null,

        ///PER 对公和对私验证
        var shopPer: String? = null,

        ///证件号 必填（当商户性质为个人时候必填）
        var certNo: String? = null,

        ///非直营平台证件正面照 必填（商户成立为直营或加盟的时候必填）（上传路径如： s+test/certno/1FCZq.jpg）
        var nonPerFrontOfIdCard: String? = null,


        ///非直营平台证件反面照 必填（商户成立为直营或加盟的时候必填）（上传路径如： s+test/certno/1FCZq.jpg）
        var nonPerBackOfIdCard: String? = null,


        ///证件开始时间 必填（商户成立为直营或加盟的时候必填）格式yyyyMMdd
        var certNoValidationStart: String? = null,


        ///证件结束时间 必填（商户成立为直营或加盟的时候必填）格式yyyyMMdd
        var certNoValidation: String? = null,


        ///非直营平台证件地址
        var certNoAddress: String? = null,

        ///门店授权书生成成功之后的自然人授权书地址（上传路径如： s+test/certno/1FCZq.jpg） ps注意：当返回参数为门店authtype为空,或者为13即自然人授权时，需填 【注意】无需传【手持授权书】
        var authorizationTmpUrl: String? = null,

        ///机构授权书地址（上传路径如： s+test/certno/1FCZq.jpg） 企业的话必填 授权书名称格式：商户全名的authorization名称
        ///  当返回参数为门店authtype等于14时不传
        var authorizationUrl: String? = null,

        ///营业执照,经营类目,法人身份证信息是否支持传值  1:支持上传 2 不支持上传  默认支持上传
        var isSupportEngagePic: String? = null,


        ///手持授权书url地址
        ///当门店state=3时传
        var handheldAuthorizationUrl: String? = null
) : Serializable
