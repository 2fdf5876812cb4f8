/*
 * Template for fragments tied to the view's life rather than the fragment's: binding, RxBus
 * registration and the two init steps start with the view and end in onDestroyView. A fragment
 * kept on the back stack may lose its view and create it again, and this pairing binds and
 * registers it again each time.
 */
package cn.melvotia.mall.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hwangjr.rxbus.RxBus;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's fragments: inflates getLayoutRes(), binds views and registers on RxBus while
 * the view exists, and runs init and initData once the view is created. context is the host
 * activity.
 */
public abstract class BaseFragment extends RxFragment {
    protected Context context;
    /**
     * Created once per fragment; clear in onDestroyView disposes its contents but keeps it usable
     * for the next view.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered only after the view exists, so subscribers may touch bound views.
        RxBus.get().register(this);
        init(savedInstanceState);
        initData();
    }

    protected abstract int getLayoutRes();

    protected abstract void init(Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    public void onDestroyView() {
        RxBus.get().unregister(this);
        compositeDisposable.clear();
        unbinder.unbind();
        super.onDestroyView();
    }
}
