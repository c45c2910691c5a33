/*
 * Runs the app's request tasks against the server replacement that Host starts, and checks what
 * their callbacks receive. Each test builds a real AsyncTask through finish. finish hands the task
 * a callback that stores the bean and raises a done flag, then polls with Host.waitFor until the
 * callback has run. The tests cover list replies parsed into beans, null values and empty or
 * missing replies, and a login that reads the reply's status.
 */
package com.sylavik.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sylavik.mall.bean.ClassifyFirstBean;
import com.sylavik.mall.bean.GoodsListBean;
import com.sylavik.mall.bean.LoginBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.ClassifyFirstTask;
import com.sylavik.mall.task.ClassifyThirdTaskNew;
import com.sylavik.mall.task.LoginTask;
import com.sylavik.mall.task.SearchGoodListTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The network layer: tasks build their URLs on mall.server, fetch through NetManager and parse with gson. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * The application context that every task in these tests is built with.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Runs a task to its callback and returns what the callback got (null included). */
    private static <T> T finish(java.util.function.Function<Callback<T>, android.os.AsyncTask<String, ?, ?>> task,
            String... params) throws Exception {
        // The lambda below can only capture effectively final locals, so the result and the flag
        // live in AtomicReferences that it can write.
        AtomicReference<T> result = new AtomicReference<T>();
        // A separate flag is needed because null is a real result here: an empty or unanswered
        // reply reaches the callback as null, and polling on the result alone would never end.
        AtomicReference<Boolean> done = new AtomicReference<Boolean>(false);
        // task.apply builds the task around this callback; execute then passes the string
        // parameters through to it.
        task.apply(bean -> {
            result.set(bean);
            done.set(true);
        }).execute(params);
        // Waits on the flag, not on the result, so a null result still ends the wait.
        Host.waitFor(done::get);
        return result.get();
    }

    @Test
    public void getTaskParsesTheServersListIntoBeans() throws Exception {
        Host.server();
        // The first-level classification list must parse into at least two beans, and the first
        // must have a non-empty name.
        List<ClassifyFirstBean> first = finish(cb -> new ClassifyFirstTask(cb, context, false));
        assertTrue(first.size() >= 2);
        assertTrue(first.get(0).getCname().length() > 0);
        // Free text goes out in the query: NetManager encodes the value, the server finds the goods.
        GoodsListBean found = finish(cb -> new SearchGoodListTask(cb, context, false), "T恤", "0_0", "1", "10");
        assertEquals(10, found.getGoods().size());
        assertTrue(found.getGoods().get(0).getSubGoodsName().contains("T恤"));
    }

    @Test
    public void nullValuesBecomeEmptyAndAnEmptyReplyGivesNull() throws Exception {
        // Two routes are registered for these tests only: one whose goods carry a JSON null and a
        // literal "null" string, and one that answers with an empty body.
        Host.server().route("app/test/nulls.do", p -> "{\"goods\":[{\"subGoodsName\":null,\"price\":\"null\"}]}");
        Host.server().route("app/test/empty.do", p -> "");
        GoodsListBean bean = finish(cb -> new ClassifyThirdTaskNew(cb, context, false), "app/test/nulls.do");
        // Both the JSON null and the "null" string must come back from the bean as "".
        assertEquals("", bean.getGoods().get(0).getSubGoodsName());
        assertEquals("", bean.getGoods().get(0).getPrice());
        // The explicit type witness is needed: assertNull takes an Object, so T could not be
        // inferred from the target, and the lambda would not compile against Callback<Object>.
        assertNull(NetworkTest.<GoodsListBean>finish(cb -> new ClassifyThirdTaskNew(cb, context, false), "app/test/empty.do"));
        // A path the server does not answer gives no reply either.
        assertNull(NetworkTest.<GoodsListBean>finish(cb -> new ClassifyThirdTaskNew(cb, context, false), "app/test/missing.do"));
    }

    @Test
    public void postTaskSendsTheFormAndReadsTheStatus() throws Exception {
        // A fresh user, so the login below does not depend on other tests. Its password is
        // Host.PASSWORD, which the login here expects to succeed with.
        String name = Host.newUser();
        // Status "1" with a non-empty user id marks a successful login.
        LoginBean ok = finish(cb -> new LoginTask(cb, context, false), name, Host.PASSWORD);
        assertEquals("1", ok.getStatus());
        assertTrue(ok.getUserid().length() > 0);
        // A wrong password must give status "0" together with a message to show.
        LoginBean wrong = finish(cb -> new LoginTask(cb, context, false), name, "wrong密码");
        assertEquals("0", wrong.getStatus());
        assertTrue(wrong.getShowMessage().length() > 0);
    }
}
