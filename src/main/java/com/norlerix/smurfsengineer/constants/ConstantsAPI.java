/*
 * Builds the full address of every backend call the app makes, and maps the server's six-digit
 * result codes to message text. A base host is read once from the smurfs.host system property when
 * the class loads. "/Smurfs/" is appended to it, then one of five module prefixes, then an
 * endpoint name, so each constant holds a finished URL fixed at class initialization. getErrorStr
 * looks codes up in a map that the static block at the end of the class fills. Static initializers
 * run top to bottom, so the host must stay declared above every field built from it.
 */
package com.norlerix.smurfsengineer.constants;

import java.util.HashMap;
import java.util.Map;

public class ConstantsAPI {

    public static String HostDebug = System.getProperty("smurfs.host", "https://www.app-backend.example");//测试地址 (setting: -Dsmurfs.host)
    /**
     * Holds the same text as getHost(), but it is captured once at load time, so unlike getHost it
     * does not follow later changes to HostDebug.
     */
    public static String HostDebugImage = HostDebug + "/Smurfs/";

    public static String getHost() {
        return HostDebug + "/Smurfs/";
    }

    /**
     * Returns the message stored for a result code, such as "900103", or null when the code is not
     * in the map. A null code also gives null, since no null key is ever stored. Codes must match
     * the stored six-digit strings exactly, so "900103 " with a trailing space finds nothing.
     */
    public static String getErrorStr(String code) {
        return hashMap.get(code);
    }

    /**
     * Three image addresses under upload/img, built once at class load from whatever host was in
     * effect then.
     */
    public static final String[] images = new String[]{

            getHost() + "/upload/img/image_01.png",
            getHost() + "/upload/img/image_02.png",
            getHost() + "/upload/img/image_03.png"

    };

    /**
     * share/index.html follows the trailing slash of getHost() directly, giving for example
     * .../Smurfs/share/index.html.
     */
    public static final String shareURL = ConstantsAPI.getHost() + "share/index.html";



    /* * ---------------------------------------------------------------------------------- *
     * 账户 模块
     * member
     * 访问路径
     * ---------------------------------------------------------------------------------- */
    final static String customer = getHost() + "app/customer/";
    /**
     * These five module prefixes have no access modifier, so only code in this package can read
     * them. Each ends in a slash so endpoint names can be appended directly. They must stay above
     * every constant that uses them: a static field read before its initializer runs is still
     * null, and the URL would start with "null".
     */
    final static String account = getHost() + "app/account/";
    final static String engineer = getHost() + "app/engineer/";
    final static String engineer3 = getHost() + "app/engineer3/";
    final static String customer3 = getHost() + "app/customer3/";

    public static final String login = account + "login";//登录
    public static final String getInfo = account + "getInfo";//工程师信息
    public static final String logout = account + "logout";//退出登录
    public static final String securityCode = account + "securityCode";//登录短信验证码
    public static final String banner = account + "banner";//广告语
    public static final String modifySex = account + "modifySex";//修改性别
    public static final String modifyPic = account + "modifyPic";//个人设置-修改头像
    public static final String modifyPassword = account + "modifyPassword";//个人设置-修改密码
    public static final String feedback = account + "feedback";//意见反馈
    public static final String getDocumentList = account + "getDocumentList";//说明文档
    public static final String getDeviceBySN = account + "getDeviceBySN";//返回端根据SN号查找客户关联设备信息 【VIP】
    /**
     * The field name differs from the path; the request goes to account/getFacilitatorList.
     */
    public static final String findServiceList = account + "getFacilitatorList";//网点列表查询--不传递条件，为后服务商发展首次进入
    public static final String findRepairScopeList = account + "findRepairScopeList";//维修范围列表查询
    public static final String changeLonginNameSMSCode = account + "changeLonginNameSMSCode";//换绑手机号获取验证码
    public static final String findCity = account + "findCity";//根据城市名获取城市ID
    public static final String getCityList = account + "getCityList";//获取城市列表

    /* * ---------------------------------------------------------------------------------- *
     * egnineer 模块
     * member
     * ---------------------------------------------------------------------------------- */
    public static final String getMsgCount = engineer + "getMsgCount";//消息未读总条数
    public static final String getMsgCountByType = engineer + "getMsgCountByType";//根据消息类型查询未读消息数
    public static final String getMsgList = engineer + "getMsgList";//消息分类列表
    public static final String readStatus = engineer + "readStatus";//消息批量修改已读
    public static final String getMyWorkOrderList = engineer + "getMyWorkOrderList";//我的工单列表【工单列表查询-全部工单-待执行工单-执行中工单-执行单】
    public static final String getWorkOrderList = engineer + "getWorkOrderList";//工单列表查询
    public static final String getInspectList = engineer + "getInspectList";//查询巡检任务列表
    public static final String addInspect = engineer + "addInspect";//添加巡检任务
    public static final String getPriceList = engineer + "getPriceList";//查询打印耗材报价
    public static final String getSpareList = engineer + "getSpareList";//查询备品预约列表
    public static final String addSpare = engineer + "addSpare";//添加耗材备品预约
    public static final String deleteSpare = engineer + "deleteSpare";//删除耗材备品预约
    public static final String getStoreList = engineer + "getStoreList";//查询用户绑定门店列表
    public static final String addDevice = engineer + "addDevice";//新装机
    public static final String attendance = engineer + "attendance";//考勤打卡
    public static final String getAttendance = engineer + "getAttendance";//获取服务商网点考勤定位
    public static final String getIndexWorkOrderView = engineer + "getIndexWorkOrderView";//工单列表 【工单分类统计】
    public static final String getIndexWorkOrderList = engineer + "getIndexWorkOrderList";//工单列表【工单分类列表返回】
    public static final String receiveWorkOrder = engineer + "receiveWorkOrder";//接收工单
    public static final String refuseWorkOrder = engineer + "refuseWorkOrder";//拒接工单
    public static final String signWorkOrder = engineer + "signWorkOrder";//签到工单
    public static final String reassignmentWorkOrder = engineer + "reassignmentWorkOrder";//转派工单：不接待工单，转到其他工程师接待【增值税、客户投诉工单不能转派】
    public static final String getFaultList = engineer + "getFaultList";//查询故障列表
    public static final String addWorkOrderRepair = engineer + "addWorkOrderRepair";//工程师保养提交接口
    public static final String confirmWorkOrder = engineer + "confirmWorkOrder";//工单验收
    public static final String getWorkOrder = engineer + "getWorkOrder";//查询工单详情
    public static final String sendLocation = engineer + "sendLocation";//工程师打卡
    public static final String getRepair = engineer + "getRepair";//工程师保养信息回显接口
    public static final String getRepairFeedback = engineer + "getRepairFeedback";//工程师保养反馈接口
    public static final String getNewWorkOrderList = engineer + "getNewWorkOrderList";//工程师新工单分页查询(打卡客户接口)
    /**
     * From here to the end of this group the URLs use the account prefix, not engineer, even
     * though they sit under the engineer heading; for example, uploadImg resolves to
     * .../Smurfs/app/account/uploadImg.
     */
    public static final String getPicDoc = account + "getPicDoc";//广告
    public static final String resetPwdByPhone = account + "resetPwdByPhone";//忘记密码
    public static final String getSMSCode = account + "getSMSCode";//忘记密码获取验证码
    public static final String uploadImg = account + "uploadImg";//图片上传，返回路径列表
    public static final String validateOldPhoneCode = account + "validateOldPhoneCode";//校验手机旧手机验证码
    public static final String getRegisterSMSCode = account + "getRegisterSMSCode";//注册验证码
    public static final String modifyLoginName = account + "modifyLoginName";//修改登录账号
    public static final String getCashablebalance = account + "getCashablebalance";//账户可提现余额
    public static final String regEngineer = account + "regEngineer";//工程师注册提交
    public static final String getEngineerAddress = account + "getEngineerAddress";// 获取工程师家庭定位信息
    public static final String updateEngineerAddress = account + "updateEngineerAddress";// 更新工程师家庭定位信息

    /* * ---------------------------------------------------------------------------------- *
     * 工程师交保证金 模块
     * member
     * ---------------------------------------------------------------------------------- */
    public static final String toApplyForDelay = engineer + "toApplyForDelay";//工程师保证金申请延期
    /**
     * All deposit calls live under the engineer prefix; for example, getDeposit resolves to
     * .../Smurfs/app/engineer/getDeposit.
     */
    public static final String toApplyForPayDeposit = engineer + "toApplyForPayDeposit";//工程师保证金申请交纳
    public static final String getDeposit = engineer + "getDeposit";//工程师保证金查询
    public static final String toApplyForReDeposit = engineer + "toApplyForReDeposit";//工程师保证金补交
    public static final String toApplyForRefund = engineer + "toApplyForRefund";//工程师保证金申请退款
    public static final String whetherToPayDeposit = engineer + "whetherToPayDeposit";//工程师是否需交纳保证金

    /* * ---------------------------------------------------------------------------------- *
     * 后市场 模块
     * member
     * ---------------------------------------------------------------------------------- */
    //工单评价
    public static final String orderEvaluate = customer3 + "orderEvaluate";
    //工程师接受报装单
    public static final String engineerReceiveReportOrder = engineer3 + "engineerReceiveReportOrder";
    //工程师订单查询
    public static final String engineerOrderDetail = engineer3 + "engineerOrderDetail";
    //工程师报修工单
    public static final String engineerAddRepairOrder = engineer3 + "engineerAddRepairOrder";
    //ocr上传图片
    public static final String uploadImgOcr = engineer + "ocr/uploadImg";

    //获取下拉数据选择器
    public static final String getDictSelect = customer3 + "getDictSelect";
    //获取工程师钱包
    public static final String wallet = engineer3 + "wallet";
    //抢单(列表)
    public static final String engineerCompetitionForOrderList = engineer3 + "engineerCompetitionForOrderList";
    //抢单(确认)
    public static final String engineerCompetitionForOrders = engineer3 + "engineerCompetitionForOrders";
    //零钱可提现
    public static final String withdrawable = customer3 + "withdrawable";
    //远程协助绑定冻结押金
    public static final String forzen = customer3 + "forzen";
    //绑定押金券
    public static final String updateAppAccountCouponShop = customer + "updateAppAccountCouponShop";

    /**
     * waitSpare uses engineer3, like wallet and the order-grab calls above. orderEvaluate,
     * getDictSelect, withdrawable and forzen use customer3, updateAppAccountCouponShop uses
     * customer, and uploadImgOcr adds the nested segment ocr/ after the engineer prefix.
     */
    public static final String waitSpare = engineer3 + "waitSpare";

    /* * ---------------------------------------------------------------------------------- *
    登录新加验证码登录
    * ---------------------------------------------------------------------------------- */
    public static final String getLoginSecurityCode = account + "getLoginSMSCode";//登录短信验证码
    /**
     * getLoginSecurityCode above points at account/getLoginSMSCode, not a path matching its field
     * name; loginNew sits beside the older login constant, which stays at account/login.
     */
    public static final String loginNew = account + "loginNew";//登录
    public static final String ridLantern = account + "ridLantern";//修改"点亮蓝灯"成功
    public static final String modifyName = account + "modifyName";//修改"姓名 "
    /**
     * Resolves to .../Smurfs/app/account/appVersion, like the other account constants.
     */
    public static final String appVersion = account + "appVersion";

    /* * ---------------------------------------------------------------------------------- *
    工程师页面打印机SN读取是否是VIP/VIP2工单
    * ---------------------------------------------------------------------------------- */
    public static final String getWorkOrderRepaircode = engineer + "getWorkOrderRepaircode";//工程师页面打印机SN读取是否是VIP或VIP2工单。

    /* * ---------------------------------------------------------------------------------- *
  设备
  * ---------------------------------------------------------------------------------- */
    public static final String getDeviceInfo = engineer + "getDeviceInfo";//查询设备详情
    /**
     * These device calls use the engineer prefix; the uncommented ones resolve the same way, so
     * getDeviceList becomes .../Smurfs/app/engineer/getDeviceList.
     */
    public static final String getDeviceList = engineer + "getDeviceList";
    public static final String getDeviceDetail = engineer + "getDeviceDetail";
    public static final String updateDeviceInfo = engineer + "updateDeviceInfo";
    public static final String updateWorkOrderDeviceInfo = engineer + "updateWorkOrderDeviceInfo";
    /**
     * Carries the same 工程师打卡 note as sendLocation, but posts to engineer/sendWorkorderLocation
     * rather than engineer/sendLocation.
     */
    public static final String sendWorkorderLocation = engineer + "sendWorkorderLocation";//工程师打卡

    /**
     * Declared below getErrorStr, but filled before any caller can use it, because this field
     * initializer and then the static block both run during class initialization. Keys are
     * six-digit code strings and values are the message text.
     */
    private static final Map<String, String> hashMap = new HashMap<String, String>();

    static {
        // Entries are grouped roughly by prefix but not in numeric order; 900106 and 900207 appear
        // late. Order has no effect in a HashMap, but a repeated key would silently replace the
        // earlier message.
        hashMap.put("900000", "数据获取成功");
        hashMap.put("900001", "数据获取失败");
        hashMap.put("900002", "数据保存成功");
        hashMap.put("900003", "数据保存失败");
        hashMap.put("900004", "数据更新成功");
        hashMap.put("900005", "数据更新失败");
        hashMap.put("900006", "数据删除成功");
        hashMap.put("900007", "数据删除失败");
        hashMap.put("900100", "登录成功");
        hashMap.put("900101", "登出成功");
        hashMap.put("900102", "没有找到用户");
        hashMap.put("900103", "密码错误");
        hashMap.put("900104", "此工单不是支付状态");
        hashMap.put("900105", "登录APP端与账号角色不匹配");
        hashMap.put("900200", "订单生成成功");
        hashMap.put("900201", "订单生成失败");
        hashMap.put("900202", "不识别的支付类型");
        hashMap.put("900203", "不存在系统支付订单");
        hashMap.put("900204", "没有查询到设备信息");
        hashMap.put("900205", "没有此设备的待巡检信息");
        hashMap.put("900212", "实际支付金额小于满减");
        hashMap.put("901000", "传入参数缺失");
        hashMap.put("901001", "传入参数类型不匹配");
        hashMap.put("901002", "运行时异常");
        hashMap.put("901003", "上传图片为空");
        hashMap.put("901004", "请求方式异常");
        hashMap.put("901005", "空指针异常");
        hashMap.put("901006", "IO异常");
        hashMap.put("901007", "数组越界异常");
        hashMap.put("901008", "400错误");
        hashMap.put("901009", "405错误");
        hashMap.put("901010", "406错误");
        hashMap.put("901011", "500错误");
        hashMap.put("901012", "无效状态异常");
        hashMap.put("902000", "token为空");
        hashMap.put("902001", "token认证无效");
        hashMap.put("902002", "token到期失效");
        hashMap.put("910001", "今日未打卡");
        hashMap.put("910002", "已上班打卡");
        hashMap.put("910003", "已下班打卡");
        hashMap.put("910004", "打卡异常");
        hashMap.put("900600", "获取验证码成功");
        hashMap.put("900601", "获取验证码失败");
        hashMap.put("900610", "重置密码成功");
        hashMap.put("900611", "当前手机号在系统中不存在");
        hashMap.put("900612", "系统中存在多个相同手机号，请联系管理员处理");
        hashMap.put("900613", "短信验证码错误");
        hashMap.put("900631", "门店代码不存在");
        hashMap.put("900106", "用戶已存在");
        hashMap.put("900301", "手机号已被注册");
        hashMap.put("900302", "门店已存在");
        hashMap.put("900303", "该手机号未注册");
        hashMap.put("900304", "短信验证成功");
        // This message ends with a newline character, which getErrorStr returns as part of the
        // text.
        hashMap.put("900305", "手机号更新成功,登录账号变更为为修改的手机号码,登录密码重置为123456\n");
        hashMap.put("900306", "选择的区域没有开通服务");
        hashMap.put("900207", "金额有误");
    }


}
