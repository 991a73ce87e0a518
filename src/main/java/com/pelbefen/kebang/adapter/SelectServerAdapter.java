/*
 * Shows servers as a list with one row per server, each showing only its name, and reuses rows and
 * their holders as the list scrolls.
 */
package com.pelbefen.kebang.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.vo.Server;

import java.util.ArrayList;

/**
 * 列表适配器
 *
 */
public class SelectServerAdapter extends ArrayAdapter<Server> {
	/**
	 * Taken from getContext() in getView, which requires the adapter to be built with an Activity.
	 */
	private Activity mActivity;

	public SelectServerAdapter(Context context, ArrayList<Server> items) {
		super(context, 0, items);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		mActivity = (Activity) getContext();
		
		// A row is inflated only when no recycled one is passed in; a reused row keeps its holder
		// in its tag.
		if(null == convertView){
			convertView =mActivity.getLayoutInflater().inflate(R.layout.select_server_activity_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		Server vo = getItem(position);
		
		TextView nameTV = holder.getNameTV();
		
		nameTV.setText(vo.getServername());

		return convertView;
	}

	/**
	 * 此类仅做控件载体,用完后使用View.setTag(Object)保存,再用View.getTag()取出即可.
	 * 
	 * 注意:初始化不取任何值.取值部分的代码在getView中做.
	 * 注意:Holder不实例化具体的对象.第一次使用时判断holder.icon==null,如果为null就使用getView(int,
	 *       View, ViewGroup)中的View View强壮型转holder.icon并且赋值.
	 * 注意:变量最好使用private修饰
	 * 
	 */
	class ViewHolder {
		
		/**
		 * The name view is looked up once on first use and cached for later rebinds.
		 */
		View baseView;
		TextView nameTV;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public TextView getNameTV() {
			if (nameTV == null) {
				nameTV = (TextView) baseView.findViewById(R.id.select_server_activity_item_servername);
			}
			return nameTV;
		}

	}

}
