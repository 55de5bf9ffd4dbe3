/*
 * A fragment used as the second tab of the store page. Each time its view is created it inflates
 * store_details_evaluate_fragment and resets its paging counters and screen width through setData.
 * It prints a line for most lifecycle steps, tracks a pause flag between onPause and onResume, and
 * on detach clears the support Fragment's private child-manager field by reflection.
 */
package com.galdarix.frozenmallselling.activity.distributor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.vo.StoreInfo;

import java.lang.reflect.Field;
import java.util.List;

public class StoreDetailsEvaluateFragment extends Fragment {

	private Context mContext = null;
	/**
	 * Static and separate from the activity's field of the same name; it is rewritten on each
	 * setData call.
	 */
	public static int deviceWidth;//设备宽度
    public View fragmentView;
    private Activity mActivity;
    
	private LayoutInflater myInflater;
	/**
	 * Set to 1 in onPause and cleared in onResume, and it is also reset whenever setData runs.
	 */
	private int pause = 0;
	/**
	 * Paging state: pageTag 1 marks the first page and pageCont counts the rows queried so far;
	 * setData resets both, along with getTag.
	 */
	private int pageTag = 1;//当前页面表示   用于区别是否是第一页
	private int pageCont = 0;//当前查询条目
	private int getTag = 0;
	private LinearLayout listnocontent = null;//无数据时显示
	private List<StoreInfo> productArray = null;
	
	@Override 
	public void onAttach(Activity activity){//与Activity建产连接时调用
	    super.onAttach(activity);
	    //将上下文告诉该Fragment
	    mActivity = activity;
		System.out.println("StoreDetailsHotProductFragment____onAttach");
	}
	@Override
    public void onCreate(Bundle savedInstanceState){//创建Fragment时调用
        //使用调用代码中传入的Bundle
        super.onCreate(savedInstanceState);    
		System.out.println("StoreDetailsHotProductFragment____onCreate");
    }
	@Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){//为该Fragment创建视图
        //在该fragment中显示UI界面
		System.out.println("StoreDetailsHotProductFragment____onCreateView");
		fragmentView = inflater.inflate(R.layout.store_details_evaluate_fragment, container, false);
		mContext = getActivity();
		myInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		pause = 0;
		// Called on every view creation, so the counters restart whenever the view is rebuilt, not
		// only the first time.
		setData();
        return fragmentView;
    }
	public void setData(){

		pageTag = 1;
		pageCont = 0;
		getTag = 0;
		pause = 0;
		
		// Read here because the fragment is attached by now, and getResources needs that.
		deviceWidth = getResources().getDisplayMetrics().widthPixels;

		initView();
		initData();
	}
	
	public void initView(){

	}
	
	public void initData(){

	}
	
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState){//当Activity完成该Fragment的onCreate()方法时调用
        super.onActivityCreated(savedInstanceState);
		System.out.println("StoreDetailsHotProductFragment____onActivityCreated");
    }
    
    @Override
    public void onStart(){//启动Fragment时调用
        super.onStart();
		System.out.println("StoreDetailsHotProductFragment____onStart");
    }
    
	@Override
    public void onResume(){//恢复Fragment时调用
        super.onResume();
		if(pause == 1){
			pause = 0;
		}
		System.out.println("StoreDetailsHotProductFragment____onResume");
    }
    
    @Override
    public void onPause(){//保存Fragment状态时调用
        super.onPause();
        pause = 1;
    	System.out.println("StoreDetailsHotProductFragment____onPause");
    }
    
    @Override
    public void onStop(){//停止Fragment时调用
        super.onStop();
		System.out.println("StoreDetailsHotProductFragment____onStop");
    }
    
    @Override
    public void onDetach() {//当Fragment从它所在的Activity中被删除时调用
        super.onDetach();
        try {
            // Looks up the support library's private mChildFragmentManager by name and sets it to
            // null after detach. If that field does not exist in the library build in use, the
            // lookup exception is rethrown as a RuntimeException during detach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager .setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        
    }
    
    @Override
    public void onDestroy(){//销毁Fragment时调用
        super.onDestroy();
		System.out.println("StoreDetailsHotProductFragment____onDestroy");
    }
    
	public void getProductData(){}
}
