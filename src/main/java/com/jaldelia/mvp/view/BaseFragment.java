/*
 * Fragment base that inflates bindLayout(), runs initView, inject and initData in that order, and
 * registers the injected presenter as a lifecycle observer until the view is destroyed.
 */
package com.jaldelia.mvp.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaldelia.mvp.presenter.IPresenter;

import javax.inject.Inject;

/**
 * 该Fragment实现了ui业务逻辑分离，初始化顺序与 BaseActivity 相同：initView、inject、initData。
 */
public abstract class BaseFragment<P extends IPresenter> extends Fragment implements IView, IFragment {
    @Inject
    public P p;

    private View view;
    private UIHelper uiHelper = new UIHelper();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // view is assigned before initView, so f() works from initView onward.
        view = inflater.inflate(bindLayout(), container, false);
        initView();
        inject();
        // addObserver needs p, so it must stay after inject().
        initData();
        getLifecycle().addObserver(p);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the observer here pairs with onCreateView, which adds it again if the view is
        // recreated.
        getLifecycle().removeObserver(p);
    }

    @Override
    public void showDialog() {
        uiHelper.showDialogForLoading(getActivity(), "正在加载中");
    }

    @Override
    public void hideDialog() {
        uiHelper.hidedloag();
    }

    @Override
    public void showMsg(String msg) {
    }

    @Override
    public void startPage(Bundle bundle, Class clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        // A null bundle starts the page with no extras, which is exactly what the one-argument
        // overload below does.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startPage(Class clazz) {
        startPage(null, clazz);
    }

    /**
     * 绑定一个view
     */
    protected <T extends View> T f(int id) {
        return view.findViewById(id);
    }
}
