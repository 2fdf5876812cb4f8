package cn.melvotia.mall.data;

/**
 * 数据标签配置文件
 */
public interface TagConfig {

    /*rx bus tag*/

    //主页选项卡tag
    String RX_BUS_MAIN_TAB_TAG = "main_tab";

    //校级商城选项卡tag
    String RX_BUS_SCHOOL_TAB_TAG = "school_tab";

    //订单支付
    String RX_BUS_ORDER_PAY = "order_pay";

    //微信支付结果
    String RX_BUS_WECHAT_PAY = "wechat_pay";

    //取消订单成功
    String RX_BUS_CANCEL_ORDER = "order_cancel";

    //确认收货成功
    String RX_BUS_CONFIRM_RECEIPT = "confirm_Receipt";

    //退款申请成功
    String RX_BUS_REFUND_APPLY_SUCCESS = "refund_apply";

    //删除商品
    String RX_BUS_DELETE_ITEM = "delete_item";


    /*case tag*/
    //修改昵称
    String EDIT_NICKNAME = "edit_nickname";
    //修改生日
    String EDIT_BIRTHDAY = "edit_birthday";
    //修改性别
    String EDIT_GENDER = "edit_gender";

    //登录成功
    String LOGIN_SUCCESS = "login_success";


    //刷新地址列表
    String REFRESH_ADDRESS_LIST = "refresh_address_list";
    //删除地址
    String DELETE_ADDRESS = "delete_address";

    //加入购物车
    String ADD_CART = "add_cart";

    //刷新购物车
    String REFRESH_CART = "refresh_cart";

    //头像
    String PICK_AVATAR_TYPE = "avatar";
    //上传头像
    String UPLOAD_AVATAR = "upload_avatar";

}
