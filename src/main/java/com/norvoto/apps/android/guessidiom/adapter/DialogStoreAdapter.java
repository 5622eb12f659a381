/*
 * Feeds a store list shown in a popup. Each row shows a coin amount from one array and, beside a
 * buy image, a price from a parallel array at the same index. Rows are recycled through a
 * ViewHolder kept in each row's tag, and a flag string decides whether the first row is drawn
 * without its buy image and price.
 */
package com.norvoto.apps.android.guessidiom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvoto.apps.android.guessidiom.R;

public class DialogStoreAdapter extends BaseAdapter {
	private LayoutInflater mInflater;	
	private Context mContext;
	/**
	 * Row count comes from this array. moneyList is read at the same index, so it must be at least
	 * as long, except that index 0 is not read while showWall is "1".
	 */
	private String[] coinList;
	private String[] moneyList;
	private String showWall="1";
	
	public DialogStoreAdapter(Context context,String[] coinList,String[] moneyList,String showWall) {  
		this.mContext = context;  
    	mInflater = LayoutInflater.from(mContext);
    	this.coinList=coinList;
    	this.moneyList=moneyList;
    	this.showWall=showWall;
    }  
    
    @Override  
    public int getCount() {
        return coinList.length;
    }  
  
    @Override  
    public Object getItem(int position) {  
        return null;  
    }  
  
    @Override  
    public long getItemId(int position) {  
        return 0;  
    }  
  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder viewHolder=null;
    	// A new row is inflated only when there is no view to recycle. Its child views are looked
    	// up once and cached in the tag, so later reuse skips findViewById.
    	if(convertView==null){
    		viewHolder = new ViewHolder(); 
        	convertView = mInflater.inflate(R.layout.popup_store_item, null);
        	viewHolder.store_coin_number=(TextView)convertView.findViewById(R.id.store_coin_number);
        	viewHolder.store_buy=(ImageView)convertView.findViewById(R.id.store_buy);
        	viewHolder.store_money=(TextView)convertView.findViewById(R.id.store_money);
        	convertView.setTag(viewHolder);
        }else{
        	viewHolder=(ViewHolder)convertView.getTag();
        }
        viewHolder.store_coin_number.setText(coinList[position]);
        // Both branches set visibility explicitly. A recycled view that was hidden as row 0 is
        // therefore shown again when it is reused for a lower row.
        if(position==0 && "1".equals(showWall)){
        	viewHolder.store_buy.setVisibility(View.INVISIBLE);
        	viewHolder.store_money.setVisibility(View.INVISIBLE);
        }else{
        	viewHolder.store_buy.setVisibility(View.VISIBLE);
        	viewHolder.store_money.setVisibility(View.VISIBLE);
        	viewHolder.store_money.setText(moneyList[position]);
        }
        return convertView;  
    } 
    
    /**
     * Replaces the arrays without calling notifyDataSetChanged, so the list only redraws after the
     * caller triggers that on this adapter.
     */
    public void setData(String[] coinList,String[] moneyList,String showWall){
    	this.coinList=coinList;
    	this.moneyList=moneyList;
    	this.showWall=showWall;
    }
    
    public class ViewHolder {  
    	public TextView store_coin_number;
    	public ImageView store_buy;
    	public TextView store_money;
    }
}
