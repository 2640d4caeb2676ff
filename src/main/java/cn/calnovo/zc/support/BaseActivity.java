/*
 * Ties each screen to its lifecycle. It puts the activity on top of the AppManager stack on create
 * and on resume, binds views when content is set, and gathers RxBus subscriptions that all end in
 * onDestroy.
 */
package cn.calnovo.zc.support;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.calnovo.zc.AppManager;
import cn.calnovo.zc.util.RxBus;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 界面基类：绑定视图，维护活动栈，订阅 RxBus 事件直到界面销毁
 */
public class BaseActivity extends Activity {
    private Unbinder mUnbinder;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding here fills a subclass's @BindView fields as soon as it calls setContentView, so
        // those fields must not be touched before that call.
        mUnbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adding again on resume moves an activity that the user returns to back to the top of the
        // stack.
        AppManager.getAppManager().addActivity(this);
    }

    protected <T> void regist(Class<T> eventType, Action1<T> action) {
        mSubscriptions.add(RxBus.getDefault().toObservable(eventType).subscribe(action));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubscriptions.unsubscribe();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        AppManager.getAppManager().removeActivity(this);
    }
}
