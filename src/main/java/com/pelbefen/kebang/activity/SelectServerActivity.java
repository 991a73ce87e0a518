/*
 * Lets the user pick a server from a list downloaded over HTTP. The chosen server's address, port
 * and name are saved in SystemSharedPreferences, and its name is written into LoginActivity's
 * static selectServerTV before the screen closes. initDate creates the preferences and then starts
 * GetServerTask. The task fetches a list file chosen by UI language, parses it into Server objects
 * and binds them to the ListView. iSocketResponse is empty, so the screen does no socket work.
 */
package com.pelbefen.kebang.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.LoginActivity;
import com.pelbefen.kebang.adapter.SelectServerAdapter;
import com.pelbefen.kebang.net.HttpRequest;
import com.pelbefen.kebang.parser.GetServerParser;
import com.pelbefen.kebang.util.DataAsyncTask;
import com.pelbefen.kebang.util.store.SystemSharedPreferences;
import com.pelbefen.kebang.vo.Server;

import java.util.ArrayList;

/**
 * 选择服务器
 *
 */
public class SelectServerActivity extends BaseActivity{
	
	private ListView listView;
	
	private SelectServerAdapter adapter;
	
	/**
	 * Created in initDate, before any row can be tapped, so the click handler can always write to
	 * it.
	 */
	private SystemSharedPreferences perfer;
	
	@Override
	public void initView() {
		this.setLoadView(R.layout.select_server_activity,R.string.toptitle_select_server);
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.INVISIBLE);
		
		listView = (ListView) findViewById(R.id.select_server_activity_listview);
	}

	@Override
	public void initDate() {
		perfer = new SystemSharedPreferences(this); 
		new GetServerTask(mContext).execute("");
	}

	@Override
	public void initEvents() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ListView listview= (ListView)parent;
				Server vo = (Server) listview.getItemAtPosition(position);
				
				// Sets the ip_port flag to "1" together with the trimmed address, port and name of
				// the tapped server.
				perfer.setParams("ip_port","1");
				perfer.setParams("rem_ip",vo.getServerip().toString().trim());
				perfer.setParams("rem_port",vo.getPort().toString().trim());
				perfer.setParams("rem_server_name",vo.getServername().toString().trim());
				
				// Writes through a static view on LoginActivity, so that screen must have created
				// it before this one opens.
				LoginActivity.selectServerTV.setText(vo.getServername());
				
				finish();
			}
		});
	}

	@Override
	public void onClickTopLeftBtn() {
		finish();
	}

	@Override
	public void onClickTopRightBtn() {

	}
	
	private class GetServerTask extends DataAsyncTask<Server>{

		public GetServerTask(Context context) {
			super(context);
		}

		@Override
		protected void initDataView() {
			
		}

		@Override
		protected void initDataEvent() {
			
		}
		
		@Override
		protected ArrayList<Server> getDataList(String... params) throws Exception {
			String url ="";
			// The comm_language resource chooses the list: the simplified-Chinese label picks
			// serverlist.txt, and any other language picks serverlist_en.txt.
			if(mContext.getResources().getString(R.string.comm_language).equals("中文简体")){
				url += "https://www.tracking-service.example/serverlist.txt";
			}else{
				url += "https://www.tracking-service.example/serverlist_en.txt";
			}
			String result = HttpRequest.getResForGet(url,null);
			// Exceptions from the request or the parser propagate out of getDataList to
			// DataAsyncTask.
			ArrayList<Server> list = GetServerParser.getServerList(result);
			return list;
		}

		@Override
		protected void FillingData(ArrayList<Server> list) {
			// A null list leaves the ListView without an adapter, so no servers show.
			if(list != null){
				adapter = new SelectServerAdapter(mContext,list);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
		
	}

	@Override
	public void iSocketResponse(String responseStr) {
		
	}
}
