/*
 * Shows the customer_evaluate_fragment layout and prints a line to standard output at each
 * lifecycle callback. On detach it clears Fragment's private mChildFragmentManager field by
 * reflection.
 */
package com.galdarix.frozenmallselling.activity.distributor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdarix.frozenmallselling.R;

import java.lang.reflect.Field;

/*
 * 客户评价fragment
 */
@SuppressLint("ValidFragment")
public class CustomerEvaluateFragment extends Fragment {

    /**
     * Holds the inflated layout from onCreateView; it is public, so other classes can reach it.
     */
    public View fragmentView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        System.out.println("UserOrderAllFragment____onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("UserOrderAllFragment____onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("UserOrderAllFragment____onCreateView");
        // Inflating with attachToRoot false leaves adding the view to container to the fragment
        // manager.
        fragmentView = inflater.inflate(R.layout.customer_evaluate_fragment, container, false);

        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        System.out.println("UserOrderAllFragment____onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        System.out.println("UserOrderAllFragment____onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("UserOrderAllFragment____onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("UserOrderAllFragment____onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("UserOrderAllFragment____onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("UserOrderAllFragment____onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("UserOrderAllFragment____onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 分离后清空私有的mChildFragmentManager，避免子fragment继续引用已销毁的容器
        try {
            // getDeclaredField searches Fragment itself, not its subclasses. If the field doesn't
            // exist, or can't be written, the exception is rethrown as a RuntimeException from
            // onDetach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);//允许私有访问
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
