package com.sylavik.mall.net;

import android.net.Uri;

public class RequestPort {

    private static RequestPort mRequestPort;

    public static RequestPort getInstance() {
        if (mRequestPort == null) {
            mRequestPort = new RequestPort();
        }
        return mRequestPort;
    }

    /**
     * 用户登录
     *
     * @param name     用户名/电话/邮箱
     * @param password 用户密码
     * @return
     */
    public String login(String name, String password) {
        String url = "app/user/login.do?username=" + name + "&password=" + Uri.encode(password);
        return url;
    }

    /**
     * @param regType  注册类型 手机/邮箱1/2
     * @param userName 用户名
     * @param password 用户密码
     * @param regCode  注册码
     * @return
     */
    public String register(String regType, String userName, String password, String regCode) {
        String url = "app/user/doreg.do?username=" + userName + "&password=" + Uri.encode(password)
                +"&regtype="+regType+ "&regCode=" + regCode;
        return url;
    }

    /**
     * 获取注册码
     *
     * @param regType  手机/邮箱 1/2
     * @return
     */
    public String getRegCode( String regType, String userName) {
        String url = "app/user/sendregCode.do?username=" + userName + "&regtype=" + regType;
        return url;
    }

    /**
     * @param type 1手机 2绑定邮箱
     * @return
     */
    public String bind(String userId, String name, String regCode, String type) {
        String url = "app/user/bind.do?userid=" + userId + "&name=" + name + "&regCode=" + regCode + "&regtype=" + type;
        return url;
    }

    /**
     * 退出登录
     *
     * @param userId 用户id
     * @return
     */
    public String logout(String userId) {
        String url = "app/user/logout.do?userid=" + userId;
        return url;
    }

    /**
     * 找回密码
     *
     * @param userName 用户名
     * @param password 新密码
     * @param regCode  注册码
     * @return
     */
    public String findpwd(String userName, String password, String regCode) {
        String url = "app/user/findpwd.do?username=" + userName + "&password=" + Uri.encode(password) + "&regCode=" + regCode;
        return url;
    }

    /**
     * 密码重置请求url
     *
     * @param userId       用户id
     * @param currentPwd 老密码
     * @param newPwd       新密码
     * @return
     */
    public String pwdReset(String userId, String currentPwd, String newPwd) {
        String url = "app/user/pwreset.do?userid=" + userId + "&curpw=" + Uri.encode(currentPwd) + "&newpw=" + Uri.encode(newPwd);
        return url;
    }

    /**
     * 获取用户收货地址列表
     *
     * @param userId 用户id
     * @return
     */
    public String getUserAddrs(String userId) {
        String url = "app/user/userAddr.do?userid=" + userId;
        return url;
    }

    /**
     * 修改地址
     *
     * @param userId    用户id
     * @param id        地址id
     * @param name      收货人
     * @param cellPhone 电话
     * @param city      所在地
     * @param address   详细地址
     * @param postCode  邮编
     * @param isDefault 是否设置为默认地址
     * @return
     */
    public String modifyAddrs(String userId, String id, String name, String cellPhone, String city,
                              String address, String postCode, String isDefault) {
        String url = "app/user/modAddr.do?userid=" + userId
                + "&id=" + id
                + "&name=" + name
                + "&cellphone=" + cellPhone
                + "&city=" + city
                + "&address=" + address
                + "&postcode=" + postCode
                + "&isdefault=" + isDefault;
        return url;
    }

    /**
     * 获取地址的信息
     *
     * @param userId 用户id
     * @param id     地址id
     * @return
     */
    public String getSingleUserAddrs(String userId, String id) {
        String url = "app/user/getAddr.do?userid=" + userId + "&id=" + id;
        return url;
    }

    /**
     * 删除地址的url
     *
     * @param userId       用户id
     * @param id          地址id
     * @return
     */
    public String deleteAddress(String userId, String id) {
        String url = "app/user/delAddr.do?userid=" + userId + "&id=" + id;
        return url;
    }

    /**
     * 设置默认地址的url
     * @param userId 用户id
     * @param id 地址id
     * @return
     */
    public String setDefaultAddress(String userId, String id) {
        String url = "app/user/defAddr.do?userid=" + userId + "&id=" + id;
        return url;
    }

    /**
     * 分享的url
     * @param type 分享类型
     * @return
     */
    public String getShareParam(String type) {
        String url = "app/h/shareparam.do?type=" + type;
        return url;
    }

    public String getAppInfo(String type) {
        String url = "app/h/appinfo.do?type=" + type;
        return url;
    }


    /**
     * 得到消息中心信息的url地址
     *
     * @param userId   用户id
     * @param page     页码
     * @param pageSize 页面大小
     * @return
     */
    public String getMyMsg(String userId, String page, String pageSize) {
        String url = "app/user/mymsg.do?userid=" + userId + "&page=" + page + "&pagesize=" + pageSize;
        return url;
    }

    /**
     * 获取自己收藏的商品列表
     *
     * @param userId   用户id
     * @param page     当前页码
     * @param pageSize 页面大小
     * @return
     */
    public String getMyCollection(String userId, String page, String pageSize) {
        String url = "app/user/myCollect.do?userid=" + userId + "&page=" + page + "&pagesize=" + pageSize;
        return url;
    }

    /**
     * 删除自己收藏的商品的url
     *
     * @param userId
     * @param collectId
     * @return
     */
    public String delMyCollection(String userId, String collectId) {
        String url = "app/user/delcollect.do?userid=" + userId + "&collectid=" + collectId;
        return url;
    }

    /**
     * 用户添加商品收藏的url
     *
     * @param userId    用户id
     * @param mainGoods 主商品id
     * @return
     */
    public String addMyCollection(String userId, String mainGoods) {
        String url = "app/user/addcollect.do?userid=" + userId + "&mainGoods=" + mainGoods;
        return url;
    }

    /**
     * 加入我的购物车的url
     *
     * @param userId       用户id
     * @param mainGoods    主商品id
     * @param subgoodsId   商品子表id
     * @param quantity     商品数量
     * @param prom_scheme  本商品所属促销
     * @return
     */
    public String addMyCart(String userId, String mainGoods, String subgoodsId, String quantity, String prom_scheme) {
        String url = "app/shopping/addcart.do?userid=" + userId + "&mainGoods=" + mainGoods +
                "&subgoodsId=" + subgoodsId + "&quantity=" + quantity +"&prom_scheme="+prom_scheme;
        return url;
    }

    /**
     * 获取我的购物车中的数据
     *
     * @param userId   用户id
     * @param page     当前页
     * @param pagesize 页面大小
     * @return
     */
    public String getMyCart(String userId, String page, String pagesize) {
        String url = "app/shopping/mycart.do?userid=" + userId + "&page=" + page + "&pagesize=" + pagesize;
        return url;
    }

    /**
     * 删除购物车中的商品
     * @param userId 用户id
     * @param cartId  商品购物车id
     * @return
     */
    public String delMyCart(String userId, String cartId) {
        String url = "app/shopping/delcart.do?userid=" + userId + "&cartId=" + cartId;
        return url;
    }

    /**
     * 确定订单页面获取订单基础数据的url
     *
     * @param userId 用户id
     * @return
     */
    public String getOrderInfo(String userId) {
        String url = "app/order/orderInfo.do?userid=" + userId;
        return url;
    }

    /**
     * 判断商品是否被收藏过
     *
     * @param userId    用户id
     * @param mainGoods 主商品id
     * @return
     */
    public String getGoodsIsCollect(String userId, String mainGoods) {
        String url = "app/user/goodsIsCollect.do?userid=" + userId + "&mainGoods=" + mainGoods;
        return url;
    }

    /**
     * 获取客服电话
     *
     * @return
     */
    public String getServphone() {
        String url = "app/h/getServphone.do";
        return url;
    }

    /**
     * 添加商品咨询
     *
     * @param userId      用户id
     * @param mainGoodsId 主商品id
     * @param subGoods    子商品id
     * @param content     咨询内容
     * @return
     */
    public String addInquire(String userId, String mainGoodsId, String subGoods, String content) {
        String url = "app/goods/addInquire.do?userid=" + userId + "&mainGoods=" + mainGoodsId +
                "&subGoods=" + subGoods + "&content=" + content;
        return url;

    }

    /**
     * 申请退款的url
     * @param userId 用户id
     * @param mainOrder 订单号
     * @param reason 理由
     * @return
     */
    public String applyRefund(String userId,String mainOrder,String reason){
        String url = "app/order/applyRefund?userid=" + userId + "&mainOrder=" + mainOrder + "&reason=" + reason;
        return url;
    }

    /**
     * 取消退款的url
     * @param userId 用户id
     * @param mainOrder 订单号
     * @return
     */
    public String cancelRefund(String userId,String mainOrder){
        String url = "app/order/cancelRefund?userid=" + userId + "&mainOrder=" + mainOrder;
        return url;
    }

    /**
     * 查看退款进度的的url
     * @param userId 用户id
     * @param mainOrder 订单号
     * @return
     */
    public String getRefund(String userId,String mainOrder){
        String url = "app/order/getRefund?userid=" + userId + "&mainOrder=" + mainOrder;
        return url;
    }

    public String myInquire(String userId, String page, String pageSize) {
        String url = "app/goods/myInquire.do?userid=" + userId + "&page=" + page + "&pagesize=" + pageSize;
        return url;
    }

    /**
     * 发表说说的url地址
     * @param userId 用户id
     * @param content 发表说说的内容
     * @return
     */
    public String subtalk(String userId, String content) {
        String url = "app/talk/subtalk.do?userid=" + userId + "&content=" + content;
        return url;
    }

    /**
     * 我的说说列表
     *
     * @param userId   用户id
     * @param page     页码
     * @param pageSize 页面大小
     * @return
     */
    public String getMytalk(String userId, String page, String pageSize) {
        String url = "app/talk/getMytalk.do?userid=" + userId + "&page=" + page + "&pagesize=" + pageSize;
        return url;
    }

    /**
     * 返回商品详情的咨询内容
     * @param mainGoodsId 主商品id
     * @param page
     * @param pageSize
     * @return
     */
    public String goodsInquire(String mainGoodsId, String page, String pageSize) {
        String url = "app/goods/goodsInquire.do?mainGoods=" + mainGoodsId + "&page=" + page + "&pagesize=" + pageSize;
        return url;
    }


    /**
     *帮助中心  帮助中心一级分类
     * @return
     */
    public String helpClassifyFirst() {
        String url = "app/h/classifyFirst.do";
        return url;
    }

    /**
     * 帮助中心  帮助中心二级分类
     * @param firstClaId
     * @return
     */
    public String helpClassifySec(String firstClaId) {
        String url = "app/h/classifySec.do?firstClaId=" + firstClaId;
        return url;
    }

    /**
     * 获取帮助内容
     * @param secClaId
     * @return
     */
    public String getHelpContent(String secClaId){
        String url = "app/h/hcontent.do?secClaId=" + secClaId;
        return url;

    }

    /**
     * 获取商品一级分类列表
     * @return
     */
    public String goodsClassifyFirst() {
        String url = "app/goods/classifyFirst.do";
        return url;
    }

    /**
     * 获取商品二级分类
     * @param firstClaId
     * @return
     */
    public String goodsClassifySec(String firstClaId) {
        String url = "app/goods/classifySec.do?firstClaId=" + firstClaId;
        return url;
    }

    /**
     * 根据商品分类id获取商品列表
     * @param classifyThird
     * @param sort
     * @param page
     * @param pageSize
     * @return
     */
    public String getGoodsList(String classifyThird, String sort, String page, String pageSize) {
        String url = "app/goods/goodsList.do?classifyId=" + classifyThird +
                "&sort=" + sort + "&page=" + page + "&pagesize=" + pageSize;
        return url;
    }

    /**
     * 根据关键字查找商品列表
     * @param keywords
     * @param sort
     * @param page
     * @param pageSize
     * @return
     */
    public String goodsSearch(String keywords, String sort, String page, String pageSize) {
        String url = "app/goods/goodsSearch.do?keywords=" + keywords + "&sort=" + sort +
                "&page=" + page + "&pagesize=" + pageSize;
        return url;
    }

    /**
     * 获取筛选的分类列表
     * @param classifyThird 商品分类编号
     * @param curAttr 按哪种筛选
     * @return
     */
    public String goodsSelect(String classifyThird, String curAttr) {
        String url = "app/goods/goodsSelect.do?classifyId=" + classifyThird ;
        return url;
    }

    /**
     * 获取筛选后的商品列表
     * @param classifyThird
     * @param curAttr
     * @param sort
     * @param param
     * @param page
     * @param pageSize
     * @return
     */
    public String goodsFilter(String classifyThird, String curAttr,String sort,String param,String page,String pageSize) {
        String url = "app/goods/goodsFilter.do?classifyId=" + classifyThird + "&curAttr=" + curAttr +
                "&sort="+sort+"&param="+param+"&page=" + page + "&pagesize="+pageSize;
        return url;
    }

    /**
     * 获取商品详情第一部分
     * @param mainGoods
     * @param subGoods
     * @return
     */
    public String goodsDetailBase(String mainGoods, String subGoods){
        String url = "app/goods/goodsDetailBase.do?mainGoods=" + mainGoods +
                "&subGoods=" + subGoods ;
        return url;
    }

    /**
     * 重新获取商品价格
     * @param subGoods
     * @return
     */
    public String goodsPrice(String subGoods){
        String url = "app/goods/goodsPrice.do?subGoods=" + subGoods ;
        return url;
    }

    /**
     * 获取商品详情介绍
     * @param mainGoods
     * @return
     */
    public String goodsDetailIntro(String mainGoods) {
        String url = "app/goods/goodsDetailIntro.do?mainGoods=" + mainGoods ;
        return url;
    }

    /**
     * 获取商品评论
     * @param mainGoods
     * @param grade 评论的类型
     * @return
     */
    public String goodsDetailComment(String mainGoods, String grade,String page,String pageSize) {
        String url = "app/goods/goodsDetailComment.do?mainGoods=" + mainGoods +
                "&grade="+grade+"&page=" + page + "&pagesize="+pageSize;
        return url;
    }

    /**
     * 获取商品咨询
     * @param mainGoods
     * @param page
     * @param pageSize
     * @return
     */
    public String goodsDetailInquire(String mainGoods, String page,String pageSize) {
        String url = "app/goods/goodsDetailInquire.do?mainGoods=" + mainGoods +
                "&page="+page+"&pagesize="+pageSize;
        return url;
    }

    /**
     * 我的订单确认订单
     * @param userId
     * @param addressId
     * @param sendMethod
     * @param payType
     * @param invoice_head
     * @param subgoodsmdf
     * @param subgoodsCount
     * @param price
     * @param promType
     * @param remark
     * @return
     */
    public String subOrder(String userId,String addressId,String sendMethod,String payType,String invoice_head,
                           String subgoodsmdf,String subgoodsCount,String price,String promType,String remark) {
        String url = "app/order/smorder.do?userid=" + userId +
                "&addressid=" + addressId + "&sendMethod=" + sendMethod+ "&payType=" + payType +
                "&invoice_head="+invoice_head+"&subgoodsmdf="+subgoodsmdf + "&subgoodsCount=" + subgoodsCount +
                "&price="+price+"&promType="+promType+"&remark="+remark;
        return url;
    }

    /**
     * 获取我的订单列表
     * @param userId
     * @param status
     * @param page
     * @param pageSize
     * @return
     */
    public String myOrder(String userId,String status,String page,String pageSize) {
        String url = "app/order/myorder.do?userid=" + userId +
                "&status="+status+"&page=" + page + "&pageSize="+pageSize;
        return url;
    }

    /**
     * 修改订单状态
     * @param userId
     * @param ordermdf
     * @param statusid
     * @return
     */
    public String status(String userId,String ordermdf,String statusid) {
        String url = "app/order/status.do?userid=" + userId +
                "&ordermdf="+ordermdf+"&statusid=" + statusid;
        return url;
    }

    /**
     * 评论
     * @param userId
     * @param subOrderid
     * @param grade
     * @param content
     * @return
     */
    public String addeval(String userId,String subOrderid,String grade,String content) {
        String url = "app/order/addeval.do?userid=" + userId +
                "&subOrderid="+subOrderid+"&grade=" + grade + "&content="+content;
        return url;
    }

    /**
     * 订单详情
     * @param userId
     * @param ordermdf
     * @return
     */
    public String orderDetail(String userId,String ordermdf) {
        String url = "app/order/orderdetail.do?userid=" + userId +
                "&ordermdf="+ordermdf;
        return url;
    }

    /**
     * 删除订单下的单件商品
     * @param userId
     * @param subOrderId
     * @return
     */
    public String delOrderGoods(String userId,String subOrderId) {
        String url = "app/order/delOrderGoods.do?userid=" + userId +
                "&subOrderId="+subOrderId;
        return url;
    }

    /**
     * 删除订单
     * @param userId
     * @param ordermdf
     * @return
     */
    public String delOrder(String userId,String ordermdf) {
        String url = "app/order/delOrder.do?userid=" + userId +
                "&mdf="+ordermdf;
        return url;
    }

    /**
     * 评论商品发送的数据
     * @param userId 用户id
     * @param orderId 订单id
     * @param grade 评分
     * @param content 评论内容
     * @param page 页码
     * @param pageSize 页面大小
     * @return
     */
    public String orderEvaluate(String userId,String orderId,String grade,String content,String page,String pageSize) {
        String url = "app/order/evaluate.do?userid=" + userId +"&orderid="+orderId+"&grade="+grade
                +"&content="+content+"&page="+page+"&pagesize="+pageSize;
        return url;
    }

    /**
     * 我的评价返回数据
     * @param userId
     * @param page
     * @param pageSize
     * @return
     */
    public String orderEval(String userId,String page,String pageSize) {
        String url = "app/order/ordereval.do?userid=" + userId +
                "&page="+page+"&pagesize="+pageSize;
        return url;
    }

    /**
     * 店铺简介
     * @param shopId
     * @return
     */
    public String shopIntro(String shopId) {
        String url = "app/shop/intro.do?shopid=" + shopId;
        return url;
    }

    /**
     * 获取店铺商品
     * @param shopId
     * @param page
     * @param pageSize
     * @return
     */
    public String shopGoods(String shopId,String page,String pageSize) {
        String url = "app/shop/shopGoods.do?shopid=" + shopId +
                "&page="+page+"&pagesize="+pageSize;
        return url;
    }

    /**
     * 店铺导航
     * @param shopId
     * @return
     */
    public String shopNavig(String shopId) {
        String url = "app/shop/navig.do?shopid=" + shopId;
        return url;
    }
    public String shopNews(String shopId,String page,String pageSize) {
        String url = "app/shop/shopnews.do?shopid=" + shopId +
                "&page="+page+"&pagesize="+pageSize;
        return url;
    }

    /**
     * 个人信息返回数据
     * @param userId
     * @return
     */
    public String userinfo(String userId) {
        String url = "app/user/userinfo.do?userid=" + userId;
        return url;
    }

    /**
     * 更改用户信息
     * @param userId
     * @param headImg
     * @param name
     * @param sex
     * @param birthday
     * @return
     */
    public String updateUser(String userId,String headImg,String name,String sex,String birthday) {
        String url = "app/user/updateUser.do?userid=" + userId +
                "&head_img="+headImg+"&name="+name+"&sex="+sex+"&birthday="+birthday;
        return url;
    }

    /**
     * 新闻类型返回数据
     * @return
     */
    public String storeNewsType() {
        String url = "app/store/newsType.do";
        return url;
    }


    /**
     * 新闻列表
     * @param model
     * @param page
     * @param pageSize
     * @return
     */
    public String storeNewsList(String model,String page,String pageSize) {
        String url = "app/store/newsList.do?model=" + model +
                "&page="+page+"&pagesize="+pageSize;
        return url;
    }
    public String jhsGoodsList(String page, String pageSize) {
        String url = "app/exp/jhs.do?page=" + page +
                "&pagesize="+pageSize;
        return url;
    }

    public String brandGoodsList(String page, String pageSize) {
        String url = "app/exp/brandList.do?page=" + page +
                "&pagesize="+pageSize;
        return url;
    }

    public String limitTimeGoodsList(String page, String pageSize) {
        String url = "app/exp/limitTimeGoods.do?page=" + page +
                "&pagesize="+pageSize;
        return url;
    }

    public String limitTimeTopGoodsList(String page, String pageSize, String isTop) {
        String url = "app/exp/limitTimeGoods.do?page=" + page +
                "&pagesize="+pageSize + "&isTop=1";
        return url;
    }


    /**
     * 获取地区列表
     * @param flag
     * @param id
     * @return
     */
    public String getArea(String flag, String id) {
        String url = "app/area/getArea.do?flag="+flag+"&id=" + id;
        return url;
    }

    /**
     * 初始化地区
     * @param id 地区id
     * @return
     */
    public String getUpArea(String id) {
        String url = "app/area/initArea.do?id=" + id;
        return url;
    }

    /**
     * 获取广告信息
     * @param flag
     * @return
     */
    public String getAdInfo(String flag) {
        String url = "app/ad/adContent.do?flag=" + flag;
        return url;
    }

    /**
     * 下单时获取快递信息
     * @param subGoods
     * @param subgoodsCount
     * @param area_pro
     * @param promType
     * @param promId
     * @return
     */
    public String getExpressInfo(String subGoods,String subgoodsCount,String area_pro,String promType,String promId) {
        String url = "app/order/expressPrice.do?subGoods=" + subGoods +
                "&subgoodsCount="+subgoodsCount+"&area_pro="+area_pro+"&promType="+promType+"&promId="+promId;
        return url;
    }

    /**
     * 获取新闻详情
     * @param newsId 新闻id
     * @return
     */
    public String newsDetail(String newsId) {
        String url = "app/store/newsDetail.do?newsId=" + newsId;
        return url;
    }

    /**
     * 获取商品详情
     * @param mainGoods
     * @param subGoods
     * @param type 商品类型
     * @return
     */
    public String salesGoodsDetail(String mainGoods,String subGoods, String type) {
        String url = "app/exp/salesGoodsDetail.do?mainGoods="+mainGoods+"&subGoods="+subGoods+"&type="+type;
        return url;
    }

    /**
     * 获取首页分类列表
     * @param page 页码
     *@param pageSize 大小
     * @return
     */
    public String getHomeClassify(String page, String pageSize) {
        String url = "app/recommend/getClassifyList?page="+page+"&pagesize="+pageSize;
        return url;
    }

}
