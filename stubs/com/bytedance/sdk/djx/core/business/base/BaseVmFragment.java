// Stand-in for the short-drama content SDK (outside code): its base fragment with a ViewModel (the class
// named by the subclass's first type argument) and params. onCreate reads the arguments and makes the
// ViewModel; onCreateView inflates getLayoutId(); onViewCreated calls initViews, then observeData.
package com.bytedance.sdk.djx.core.business.base;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModelProvider;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseVmFragment<VM extends BaseViewModel, P> extends Fragment {
    protected P params;
    protected VM viewModel;
    private View root;

    /** A layout id (Integer) or a View. */
    protected abstract Object getLayoutId();

    protected void readArguments(Bundle arguments) {
    }

    protected void initViews(View rootView) {
    }

    protected void observeData() {
        viewModel.progressLiveData.observe(getLifecycleOwner(), resource -> {
            if (resource == null) return;
            if (resource.command == BaseViewModel.ProgressCommand.SHOW_PROGRESS) showLoading();
            else if (resource.command == BaseViewModel.ProgressCommand.DISMISS_PROGRESS) hideLoading();
        });
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    protected LifecycleOwner getLifecycleOwner() {
        return this;
    }

    protected View findView(int id) {
        return root == null ? null : root.findViewById(id);
    }

    /** Closes the screen: pops it off the back stack, or else closes its activity. */
    protected void finish() {
        FragmentManager fm = getFragmentManager();
        if (fm != null && fm.getBackStackEntryCount() > 0) fm.popBackStack();
        else if (getActivity() != null) getActivity().finish();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(getArguments());
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) type = ((Class<?>) type).getGenericSuperclass();
        Class<VM> vmClass = (Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[0];
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(vmClass);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Object layout = getLayoutId();
        root = layout instanceof View ? (View) layout : inflater.inflate((Integer) layout, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        observeData();
    }
}
