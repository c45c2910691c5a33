/*
 * Robolectric tests that drive the personal tab's account screens end to end against a test
 * server, reached through the Host helper. Each test sets AppShareData and SPHelper state first,
 * then starts the main activity with Host.start or Host.startLoggedIn. It clicks and types through
 * the private helpers at the bottom. Screens load data asynchronously, so assertions wait on
 * toasts, list child counts or polled conditions rather than checking at once. Some setup goes
 * straight to the server through RequestPort URLs and Host.get, bypassing the screens. The @After
 * method lets pending work finish so that it cannot leak into the next test.
 */
package com.sylavik.mall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.bean.ShareUpdateBean;
import com.sylavik.mall.bean.SubGoodsBean;
import com.sylavik.mall.net.RequestPort;
import com.sylavik.mall.utils.SPHelper;
import com.sylavik.mall.utils.UpdateSoft;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The user's account from the personal tab: register, login, passwords, settings, addresses, lists. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Lets the last screen's tasks and image loads finish, so that none lands in the next test's start. */
    @After
    public void settle() throws Exception {
        Host.settle();
    }

    /**
     * Builds server URLs for setting up addresses, collections, questions and profile reads
     * directly, without going through the screens.
     */
    private static final RequestPort PORT = RequestPort.getInstance();

    @Test
    public void registerWithTheTextedCode() throws Exception {
        AppShareData.userId = "";   // logged out, nothing saved to log in with
        SPHelper.setPassword("");
        // With no user id and no saved password, the personal tab shows the login form, and the
        // register form is opened from it.
        TabPersonalActivity p = person(Host.start());
        click(shown(p), R.id.btn_register);
        View form = shown(p);
        String name = "13800000001";
        type(form, R.id.edit_username, name);
        tap(form, R.id.btn_get_reg_code, "验证码已发送");
        // Reads the code the test server issued for this account, standing in for the text
        // message.
        String code = Host.server().accounts.regCode(name);
        // The password contains & and +, which must survive form encoding. The confirmation
        // differs on purpose, so the mismatch check is hit first.
        type(form, R.id.edit_pwd, "ab&c+1", R.id.edit_confirm_pwd, "abc124", R.id.edit_reg_code, code);
        tap(form, R.id.btn_register, "两次密码输入不一致");   // not sent: the account is still free below
        // Corrects the confirmation but sends a wrong code, so only the code check can fail.
        type(form, R.id.edit_confirm_pwd, "ab&c+1", R.id.edit_reg_code, "x");
        tap(form, R.id.btn_register, "验证码错误");
        type(form, R.id.edit_reg_code, code);
        tap(form, R.id.btn_register, "新用户注册成功");
        // After registering, the login form is prefilled with the new name and password; both are
        // compared in one string.
        assertEquals(name + "ab&c+1", text(shown(p), R.id.edit_username) + text(shown(p), R.id.edit_pwd));
        click(shown(p), R.id.btn_login);   // the password was registered as typed
        // Login succeeds only if the stored password matches the typed one, including & and +.
        Host.waitFor(() -> !AppShareData.userId.isEmpty());
    }

    /** Logging in with the right password is AppStartTest's; here a saved password that is wrong. */
    @Test
    public void wrongPasswordKeepsTheLoginForm() throws Exception {
        AppShareData.userId = "";
        SPHelper.setUserName(Host.newUser());
        SPHelper.setPassword("wrong1");
        TabPersonalActivity p = person(Host.start());   // the start's login fails quietly
        View login = shown(p);
        // The saved wrong password is prefilled into the form.
        assertEquals("wrong1", text(login, R.id.edit_pwd));
        tap(login, R.id.btn_login, "密码错误");
        // No user id is set, and the very same login view is still the one shown.
        assertTrue(AppShareData.userId.isEmpty() && login == shown(p));
    }

    @Test
    public void autoLoginShowsTheUserAndProfile() throws Exception {
        TabPersonalActivity p = person(Host.startLoggedIn());
        // Polls until the tab shows the saved user name.
        Host.waitFor(() -> SPHelper.getUserName().equals(text(p, R.id.text_username)));
        click(p, R.id.btn_edit_person_info);
        // The profile screen opens, recognised by its title text.
        assertTrue(Host.texts(root(Host.next(UserMessageActivity.class))).contains("个人资料"));
    }

    @Test
    public void findPasswordFromLogin() throws Exception {
        // An account from Host.newUser whose password is reset below.
        String name = Host.newUser();
        AppShareData.userId = "";
        SPHelper.setPassword("");
        click(shown(person(Host.start())), R.id.tv_findpwd);
        FindPwdActivity f = Host.next(FindPwdActivity.class);
        // A malformed account is rejected before any code is sent.
        type(f, R.id.edit_username, "abc");
        tap(f, R.id.btn_get_reg_code, "请输入正确的账号");
        type(f, R.id.edit_username, name);
        tap(f, R.id.btn_get_reg_code, "验证码已发送");
        type(f, R.id.edit_pwd, "newpw1", R.id.edit_confirm_pwd, "newpw1",
                R.id.edit_reg_code, Host.server().accounts.regCode(name));
        tap(f, R.id.btn_register, "密码修改成功");
        // The screen closes and the new password is saved for the next login.
        assertTrue(f.isFinishing() && SPHelper.getPassword().equals("newpw1"));
    }

    @Test
    public void changePasswordInAccountSecurity() throws Exception {
        UserSecurityActivity u = open(Host.startLoggedIn(), R.id.rl_userinfo_column, UserSecurityActivity.class);
        click(shown(u), R.id.layout_reset_password);
        View form = shown(u);
        // Both the current password and the confirmation are wrong. The mismatch toast comes
        // first, so that check runs before the current-password check.
        type(form, R.id.edit_current_pwd, "000000", R.id.edit_new_pwd, "abcdef", R.id.edit_confirm_new_pwd, "abcdeg");
        tap(form, R.id.btn_save, "两次密码输入不一致");
        type(form, R.id.edit_confirm_new_pwd, "abcdef");
        tap(form, R.id.btn_save, "原密码错误");
        // Host.PASSWORD is accepted as the current password, as the success toast below confirms.
        type(form, R.id.edit_current_pwd, Host.PASSWORD);
        tap(form, R.id.btn_save, "密码修改成功");
        assertTrue(form != shown(u));   // back to the menu
        // The saved password now matches the one just set.
        assertEquals("abcdef", SPHelper.getPassword());   // what the next start logs in with
    }

    @Test
    public void settingsAndLogout() throws Exception {
        TabPersonalActivity p = person(Host.startLoggedIn());
        click(p, R.id.btn_title_right);
        SettingActivity s = Host.next(SettingActivity.class);
        // Toggling the switch flips the stored accept flag, whatever value it had before.
        boolean accept = SPHelper.getIsAccept();
        click(s, R.id.switchview);
        assertEquals(!accept, SPHelper.getIsAccept());
        tap(s, R.id.frame_clean_cache, "清除成功！");
        // With the app's own version, the check reports no update.
        tap(s, R.id.frame_update_version, "当前已是最新版本");
        // A three-part version parsed into ShareUpdateBean; UpdateSoft must compare it and offer
        // it.
        ShareUpdateBean dotted = new Gson().fromJson("{\"version\":\"1.0.1\",\"login\":\"0\"}", ShareUpdateBean.class);
        new UpdateSoft(s, true, dotted, false);   // a three-part version from the server
        Host.waitFor(() -> dialogSays("检测到最新版本1.0.1, 是否现在更新？"));
        // Declines the update, so no download starts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Marks every network disconnected, so the next check runs offline.
        NetworkInfo[] nets = s.getSystemService(ConnectivityManager.class).getAllNetworkInfo();
        for (NetworkInfo n : nets) {
            shadowOf(n).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        new UpdateSoft(s, true, dotted, true);   // offline: the wait dialog goes with the toast
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        for (NetworkInfo n : nets) {
            // Reconnects, so later steps reach the server.
            shadowOf(n).setConnectionStatus(NetworkInfo.State.CONNECTED);
        }
        shadowOf(s.getPackageManager()).getInternalMutablePackageInfo(s.getPackageName()).versionName = "0.9";
        click(s, R.id.frame_update_version);   // the app info's 1.0 is newer now
        Host.waitFor(() -> dialogSays("检测到最新版本1.0, 是否现在更新？"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> dialogSays("新版本已下载完成，是否现在安装？"));
        // The downloaded file must equal the server's package byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/mall.apk")),
                Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "独特卖.apk").toPath()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitToast("安装包校验失败");   // not signed as this app
        click(s, R.id.frame_share);
        // started checks the class of the next started activity.
        started(ShareActivity.class);
        click(s, R.id.frame_help_center);
        started(HelpClassifyFirstActivity.class);
        click(s, R.id.frame_about_us);
        started(AboutUsActivity.class);
        tap(s, R.id.btn_exit, "安全退出");
        // Exiting finishes the settings screen and clears the user id.
        assertTrue(s.isFinishing() && AppShareData.userId.isEmpty());
        p.onResume();   // back on the personal tab
        // The login form shows again.
        assertTrue(shown(p).findViewById(R.id.btn_login).isShown());
        // Clears the recorded toasts, so the wait below sees only the toast from the new screen.
        ShadowToast.reset();
        // A second settings screen built on its own, used to leave while the cache is being
        // cleaned.
        ActivityController<SettingActivity> left = Robolectric.buildActivity(SettingActivity.class).setup();
        click(left.get(), R.id.frame_clean_cache);
        left.pause().stop().destroy();   // left before the cache dialog is done: it goes with the screen
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The clean still completes and toasts after the screen is destroyed.
        Host.waitToast("清除成功！");
    }

    /** No screen starts FeedBackActivity; it only checks its input. */
    @Test
    public void feedbackChecksItsInput() throws Exception {
        FeedBackActivity f = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Each row holds phone, title, content and the expected toast. The checks run in the order
        // phone, phone format, title, content. Content made only of blanks counts as empty.
        String[][] steps = {{"", "", "", "电话不能为空！"}, {"1234", "", "", "电话号码输入不正确！"},
                {"13900001111", "", "", "标题不能为空！"}, {"13900001111", "慢", " ", "内容不能为空！"}};
        for (String[] s : steps) {
            type(f, R.id.phone, s[0], R.id.bbs_report_titleET, s[1], R.id.bbs_report_cotentET, s[2]);
            tap(f, R.id.btn_report, s[3]);
        }
    }

    @Test
    public void addAnAddressThenEditIt() throws Exception {
        MyAddressActivity a = open(Host.startLoggedIn(), R.id.rl_address_column, MyAddressActivity.class);
        click(a, R.id.btn_title_right);
        MyAddressAddActivity add = Host.next(MyAddressAddActivity.class);
        // Waits for the province spinner to fill.
        Host.settle();
        for (int id : new int[] {R.id.province, R.id.theCity, R.id.area}) {
            ((Spinner) add.findViewById(id)).setSelection(1);   // 江苏省 苏州市 姑苏区
            // Each selection loads the next spinner's entries, so the test settles before choosing
            // from it.
            Host.settle();
        }
        save(add, "张三", "人民路1号");
        Host.waitToast("已成功添加地址");
        a.onResume();   // back on the list
        // Waits until exactly one address row is shown.
        ListView list = list(a, R.id.address_list, 1);
        // The new address is the default. Province, city and district are joined by commas,
        // followed by the street.
        assertEquals("张三\n13900001111\n默认\n江苏省,苏州市,姑苏区人民路1号\n", Host.texts(list));
        click(list.getChildAt(0), R.id.ibtn_edit_address);
        MyAddressAddActivity edit = Host.next(MyAddressAddActivity.class);
        Host.settle();   // the form shows the address's own province, city and district: saving keeps them
        save(edit, "李四", "人民路2号");
        a.onResume();
        Host.waitFor(() -> Host.texts(list).equals("李四\n13900001111\n默认\n江苏省,苏州市,姑苏区人民路2号\n"));
        click(a, R.id.btn_title_right);
        MyAddressAddActivity city = Host.next(MyAddressAddActivity.class);
        Host.settle();
        for (int[] pick : new int[][] {{R.id.province, 2}, {R.id.theCity, 1}}) {   // 广东省 东莞市, a city without districts
            ((Spinner) city.findViewById(pick[0])).setSelection(pick[1]);
            Host.settle();
        }
        save(city, "王五", "东城路3号");
        a.onResume();
        Host.waitFor(() -> Host.texts(list).contains("王五\n13900001111\n广东省,东莞市,"));   // not the district of 广州市 chosen first
    }

    @Test
    public void defaultAddressMovesAndGoesWithDelete() throws Exception {
        MallMainActivity main = Host.startLoggedIn();
        for (String name : new String[] {"甲", "乙"}) {
            // Adds two addresses directly through the server instead of the form.
            Host.get(PORT.modifyAddrs(AppShareData.userId, "", name, "1", "330106", "路", "3", "0"));
        }
        ListView list = list(open(main, R.id.rl_address_column, MyAddressActivity.class), R.id.address_list, 2);
        // Tapping the second row makes it the default.
        tap(list.getChildAt(1), R.id.layout_address, "默认地址设置成功");
        // Only the second row now carries the 默认 line.
        Host.waitFor(() -> Host.texts(list).equals("甲\n1\n浙江省,杭州市,西湖区路\n乙\n1\n默认\n浙江省,杭州市,西湖区路\n"));
        // A long press asks for deletion; the positive button confirms it.
        list.getChildAt(1).findViewById(R.id.layout_address).performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitToast("地址删除成功");
        // Deleting the default address leaves the remaining one as the default.
        Host.waitFor(() -> Host.texts(list).equals("甲\n1\n默认\n浙江省,杭州市,西湖区路\n"));
    }

    @Test
    public void collectionsOpenGoodsAndDeleteChecked() throws Exception {
        MallMainActivity main = Host.startLoggedIn();
        for (String goods : new String[] {"g01", "g02"}) {
            // Adds two goods to the collection through the server.
            Host.get(PORT.addMyCollection(AppShareData.userId, goods));
        }
        MyCollectionActivity m = open(main, R.id.rl_collection_column, MyCollectionActivity.class);
        ListView list = list(m, R.id.collection_list, 3);   // two rows and the footer
        assertTrue(Host.texts(list.getChildAt(1)).contains("纯棉圆领T恤"));
        // Tapping a row opens product detail with a SubGoodsBean whose main goods id is g01.
        list.getChildAt(1).performClick();
        Intent goods = started(ProductDetailActivity.class);
        assertEquals("g01", ((SubGoodsBean) goods.getSerializableExtra("bean")).getMainGoodsMdf());
        // Deleting with nothing checked is refused.
        tap(m, R.id.btn_title_right, "请选择商品");
        for (int i = 0; i < 2; i++) {
            ((CheckBox) list.getChildAt(i).findViewById(R.id.box_sel)).setChecked(true);
        }
        // After deleting every row, the list reports no data.
        tap(m, R.id.btn_title_right, "暂无数据");
        // A count of 1 means only the footer remains.
        assertEquals(1, list.getCount());
    }

    @Test
    public void messageCenterOpensAMessage() throws Exception {
        MessageCenterActivity m = open(Host.startLoggedIn(), R.id.rl_message_column, MessageCenterActivity.class);
        // Opens the first of the list's two children.
        list(m, R.id.message_list, 2).getChildAt(0).performClick();
        String shown = Host.texts(root(Host.next(MessageCenterDetailActivity.class)));
        assertTrue(shown, shown.contains("欢迎加入") && shown.contains("祝您购物愉快"));
    }

    @Test
    public void messageBoardPostsAndShowsReplies() throws Exception {
        MallMainActivity main = Host.startLoggedIn();
        MessageBoardActivity m = open(main, R.id.rl_messageboard, MessageBoardActivity.class);
        // A fresh board loads empty.
        Host.waitToast("暂无数据");
        // An empty message is refused.
        tap(m, R.id.btn_send, "请输入您的留言");
        type(m, R.id.et_message, "什么时候发货？");
        click(m, R.id.btn_send);
        assertEquals(SPHelper.getUserName() + "\n什么时候发货？\n没有更多了\n",   // no reply yet
                Host.texts(list(m, R.id.xlv_messageboard, 2)).replaceAll("20\\d\\d-.*\n", ""));   // without the times
        // The input field clears after sending.
        assertEquals("", text(m, R.id.et_message));
        // The server replies to the post; reopening the board then shows the reply under it.
        assertTrue(Host.server().accounts.replyTalk("什么时候发货？", "明天发货。"));
        MessageBoardActivity again = open(main, R.id.rl_messageboard, MessageBoardActivity.class);
        assertEquals(SPHelper.getUserName() + "\n什么时候发货？\n回复：\n商城客服\n明天发货。\n没有更多了\n",
                Host.texts(list(again, R.id.xlv_messageboard, 3)).replaceAll("20\\d\\d-.*\n", ""));
    }

    @Test
    public void myQuestionsWithReplies() throws Exception {
        MallMainActivity main = Host.startLoggedIn();
        // Posts a question on goods g01 through the server, then has the server reply to it.
        Host.get(PORT.addInquire(AppShareData.userId, "g01", "g01a", "有红色吗"));
        assertTrue(Host.server().accounts.replyInquire("有红色吗", "红色M码有货。"));
        MyConsultCenterActivity m = open(main, R.id.rl_myinquire_column, MyConsultCenterActivity.class);
        View row = list(m, R.id.my_consult_list, 2).getChildAt(0);
        // The row shows the goods, the question, the replier and the reply, in that order.
        assertTrue(Host.texts(row), Host.texts(row).matches("(?s).*纯棉圆领T恤.*有红色吗.*商城客服.*红色M码有货。.*"));
        // Tapping the goods part of the row opens product detail.
        click(row, R.id.ll_goods);
        started(ProductDetailActivity.class);
    }

    @Test
    public void profileShowsSavesAndBindsAnEmail() throws Exception {
        UserMessageActivity u = open(Host.startLoggedIn(), R.id.btn_edit_person_info, UserMessageActivity.class);
        Host.waitFor(() -> text(u, R.id.tv_cellphone).equals(SPHelper.getUserName()));   // registered by phone
        type(u, R.id.et_name, "张三", R.id.et_birthd, "1990-05-01");
        // The female choice is saved as sex code "2", as the server check below shows.
        click(u, R.id.radioFemale);
        tap(u, R.id.btn_modify, "修改成功");
        // Reads the profile back from the server to check what was saved.
        String info = Host.get(PORT.userinfo(AppShareData.userId));
        assertTrue(info, info.contains("\"name\":\"张三\"") && info.contains("\"sex\":\"2\"")
                && info.contains("\"birthday\":\"1990-05-01\""));

        click(u, R.id.btn_email);
        // The email button starts BindActivity for a result; the test builds that activity itself
        // from the same intent.
        Intent asked = shadowOf(u).getNextStartedActivityForResult().intent;
        BindActivity b = Robolectric.buildActivity(BindActivity.class, asked).setup().get();
        // The intent asks to bind an email, which shows as the type label.
        assertEquals("邮箱", text(b, R.id.text_reg_type));
        type(b, R.id.edit_username, "zs@example.com");
        tap(b, R.id.btn_get_reg_code, "验证码已发送");
        type(b, R.id.edit_reg_code, Host.server().accounts.regCode("zs@example.com"));
        tap(b, R.id.btn_register, "绑定成功");
        // Feeds BindActivity's result back, as the system would on return.
        shadowOf(u).receiveResult(asked, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
        // The profile now shows the bound address.
        assertEquals("zs@example.com", text(u, R.id.tv_email));
    }

    // ---- helpers ----

    private static boolean dialogSays(String message) {
        // True only when the latest alert dialog is showing and its message matches exactly; it is
        // used with waitFor to poll.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
    }

    private static TabPersonalActivity person(MallMainActivity main) throws Exception {
        ((RadioButton) main.findViewById(R.id.radio_personal)).setChecked(true);
        // The tab host swaps activities asynchronously, so this polls until the personal tab is
        // current.
        Host.waitFor(() -> main.getLocalActivityManager().getCurrentActivity() instanceof TabPersonalActivity);
        return (TabPersonalActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    /** The screen that a row of the personal tab opens. */
    private static <T extends Activity> T open(MallMainActivity main, int row, Class<T> cls) throws Exception {
        // Clicks a row of the personal tab and returns the activity of the given class that it
        // started.
        click(person(main), row);
        return Host.next(cls);
    }

    /** A screen's list, once it shows n child views (an XListView's footer is one of them). */
    private static ListView list(Activity a, int id, int n) throws Exception {
        ListView list = (ListView) a.findViewById(id);
        // Lists fill after their data loads, so this polls on the child count.
        Host.waitFor(() -> list.getChildCount() == n);
        return list;
    }

    /** The shown one of a BaseActivity's content views. */
    private static View shown(Activity a) {
        // Returns the first visible child of ll_container and fails if none is visible.
        ViewGroup c = (ViewGroup) a.findViewById(R.id.ll_container);
        for (int i = 0; i < c.getChildCount(); i++) {
            if (c.getChildAt(i).getVisibility() == View.VISIBLE) {
                return c.getChildAt(i);
            }
        }
        throw new AssertionError("nothing shown");
    }

    private static Intent started(Class<?> expected) {
        // Takes the next started activity from the application, consuming it, so successive calls
        // check activities in launch order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Fills in the address form (same phone and postcode) and saves it. */
    private static void save(MyAddressAddActivity a, String name, String address) throws Exception {
        type(a, R.id.realname, name, R.id.tel, "13900001111", R.id.postcode, "215000", R.id.address, address);
        click(a, R.id.btn_confirm);
        // Saving finishes the form's activity, which marks the end of the save.
        Host.waitFor(a::isFinishing);
    }

    private static View root(Object o) {
        // Accepts an activity or a view; for an activity, the search starts from its window's
        // decor view.
        return o instanceof Activity ? ((Activity) o).getWindow().getDecorView() : (View) o;
    }

    private static void click(Object root, int id) {
        root(root).findViewById(id).performClick();
    }

    /** Types into the fields: an id, its text, the next id... */
    private static void type(Object root, Object... idsAndTexts) {
        // Arguments must alternate an Integer id and a String text; an odd count throws on the
        // last index.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) root(root).findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /** Clicks, then waits for the toast. */
    private static void tap(Object root, int id, String toast) throws Exception {
        click(root, id);
        Host.waitToast(toast);
    }

    private static String text(Object root, int id) {
        return ((TextView) root(root).findViewById(id)).getText().toString();
    }
}
