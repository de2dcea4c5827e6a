/*
 * Shows the device's Wi-Fi state and nearby networks, and lets the user switch Wi-Fi, disconnect,
 * or join a network. onCreate binds the views, builds the adapter over the shared wifiBeans list
 * and sets the knob image. The shown code fills the list only when a message reaches the public
 * handler, which calls reshWifis to rescan and rebuild it. A row tap tries a saved configuration
 * first and otherwise asks for a password or adds an open network. The static mInstance exposes
 * the live activity between onCreate and onDestroy.
 */
package com.welmera.ejob.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welmera.ejob.R;
import com.welmera.ejob.api.WiFIApi;
import com.welmera.ejob.bean.WifiBean;
import com.welmera.ejob.callback.GetBeanCallBack;
import com.welmera.ejob.util.WifiAdmin;
import com.welmera.ejob.util.WifiStateBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：连接wifi
 */
public class WifiActivity extends BaseActivity {

    /**
     * These fields stay package-private because the generated injector assigns them directly.
     */
    @InjectView(R.id.lv_wifi)   ListView lvWifi;
    @InjectView(R.id.tv_name)   TextView nameTv;
    @InjectView(R.id.tv_lj)     TextView ljTv;
    @InjectView(R.id.tv_dk)     TextView dkTv;
    @InjectView(R.id.img_open)   ImageView openImg;
    @InjectView(R.id.rela_open)   RelativeLayout openRela;
    /**
     * The adapter holds this same list object; reshWifis clears and refills it in place, so
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<WifiBean>  wifiBeans;
    private WiFiAdapter adapter;
    private WifiAdmin wifiAdmin;
    private List<ScanResult>scanResultList;
    private WifiBean wifiBean;
    private WifiStateBroadcastReceiver wifiStateReceiver;
    /**
     * Non-null only between onCreate and onDestroy, so any reader must allow for null.
     */
    public static WifiActivity mInstance;
    /**
     * Any message, whatever its content, triggers a full refresh. The no-argument Handler binds to
     * the thread that builds the activity, so reshWifis runs there.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            reshWifis();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi);
        // Must follow setContentView, because injection looks views up in the layout just set; the
        // bound fields are null before this.
        ButterKnife.inject(this);
        mInstance=this;
        initWifis();
    }
    @OnClick(R.id.img_back)
    public void backClick(){finish();}
    @OnClick(R.id.tv_dk)
    public void dkClick(){
        // Disconnects whichever network id WifiAdmin currently reports; the header and list are
        // not updated by this method.
        wifiAdmin.disconnectWifi(wifiAdmin.getNetworkId());
    }
    @OnClick(R.id.tv_open)
    public void openTvClick(){
        openImg.setImageResource(R.drawable.knob_open);
        wifiAdmin.openWifi();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //注册连接wifi监听
        // Only on the first start: the receiver stays registered until onDestroy.
        if (wifiStateReceiver == null) registerReceiverWifi();
    }

    /**
     * Builds the receiver and keeps it in the field; onStart calls this only once. It listens both
     * for Wi-Fi being switched on or off and for connection state changes.
     */
    private void registerReceiverWifi() {
        wifiStateReceiver=new WifiStateBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION); //监听wifi是打开还是关闭状态
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(wifiStateReceiver, intentFilter);
    }

    @OnClick(R.id.img_open)
    public void openClick(){
       // The branch uses the state read before toggling, and the knob image shows the requested
       // state rather than a confirmed one.
       if(wifiAdmin.isOpenWifi()){
           wifiAdmin.closeWifi();
           openImg.setImageResource(R.drawable.knob);
       }else{
           openImg.setImageResource(R.drawable.knob_open);
           wifiAdmin.openWifi();
       }
    }
    private void reshWifis(){
        // Serialises refreshes on the activity object so that clearing and refilling wifiBeans
        // cannot interleave with another block locked on this.
        synchronized (this){
        // A fresh WifiAdmin replaces the one from initWifis, so later clicks use this instance.
        wifiAdmin = new WifiAdmin(this);
        wifiBeans.clear();
        // The header is reset to the Wi-Fi-off texts with the disconnect button hidden. It is
        // overwritten only when a scan result matches the connected network.
        nameTv.setText("您没有开启WLAN");
        ljTv.setText("请先开启WLAN");
        dkTv.setVisibility(View.GONE);
        if(!wifiAdmin.isOpenWifi()){
            openRela.setVisibility(View.VISIBLE);
            lvWifi.setVisibility(View.GONE);
        }else{
            openRela.setVisibility(View.GONE);
            lvWifi.setVisibility(View.VISIBLE);
            //开始扫描wifi
            wifiAdmin.startScan();
            scanResultList = wifiAdmin.getWifiList();
            for (ScanResult scan : scanResultList) {
                // The connection SSID is compared in quoted form: a scan SSID Home matches only
                // when giveWifiInfo reports "Home" with the quotes. Several results sharing that
                // SSID, with different BSSIDs, are each marked connected.
                if(wifiAdmin.giveWifiInfo().getSSID().equals("\"" + scan.SSID + "\"")){
                    // The signal level is stored as an absolute value, so -55 becomes 55; a
                    // smaller stored number means a stronger signal.
                    wifiBean = new WifiBean(scan.SSID, scan.BSSID,scan.capabilities, Math.abs(scan.level),true);
                    //绑定当前连接的wife名字
                    nameTv.setText(wifiBean.getSsid());
                    ljTv.setText("已连接");
                    dkTv.setVisibility(View.VISIBLE);
                }else{
                    wifiBean = new WifiBean(scan.SSID, scan.BSSID,scan.capabilities, Math.abs(scan.level),false);
                }
                wifiBeans.add(wifiBean);
            }
            adapter.notifyDataSetChanged();
        }
        }
    }
    private void initWifis(){
        // This list is the one the adapter keeps (see wifiBeans).
        wifiBeans=new ArrayList<>();
        adapter=new WiFiAdapter(wifiBeans);
        lvWifi.setAdapter(adapter);
        wifiAdmin=new WifiAdmin(this);
        initViews();
        // Only the knob image reflects the initial state here. The header texts, panels and list
        // stay as in the layout until reshWifis runs.
        if(wifiAdmin.isOpenWifi()){
            openImg.setImageResource(R.drawable.knob_open);
        }else{
            openImg.setImageResource(R.drawable.knob);
        }
    }
    private void initViews(){
        lvWifi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes wifiBeans directly, which matches the rows because the adapter
                // shares this list.
                WifiBean wif=wifiBeans.get(position);
                //连接已配置过的指定网络
                if (!wifiAdmin.connectConfiguration(wif.getSsid())) {
                    //获取加密方式，因为没有配置过的网络需要先配置网络，所以直接连接不进去，需要设置密码
                    if (wif.getCapabilities().contains("PSK")) {
                            // PSK (WPA-PSK, WPA2-PSK, RSN-PSK) is tested before WEP, so
                            // capabilities naming both take type 3. WEP takes 2, and anything else
                            // is added with type 1 and no password.
                            showPwdDialog(wif.getSsid(), 3);
                    } else if (wif.getCapabilities().contains("WEP")) {
                        showPwdDialog(wif.getSsid(), 2);
                    } else {
                        //配置网络
                        wifiAdmin.addNetwork(wifiAdmin.CreateWifiInfo(wif.getSsid(), null, 1));
                    }
                }
            }
        });
    }
    //访问接口获取密码
    private void getWifiPwd(final String ssid, String bsid, final int types){
        // On status 200 with a non-null body, an empty JSON array falls back to the password
        // dialog, and a non-empty one adds the first entry's ssid and pwd with the given type. Any
        // other status also opens the dialog. A null body or a parse error on 200 ends with
        // nothing but the stack trace.
        WiFIApi.getInstance().wifi(ssid,bsid, new GetBeanCallBack<String>() {
            @Override
            public void getResult(String result, int type) {
                if(type==200){
                    if(result!=null){
                        try {
                            JSONArray array=new JSONArray(result);
                            // The serialised array equals "[]" exactly when it has no elements.
                            if(array.toString().equals("[]")){
                                showPwdDialog(ssid,types);
                            }else{
                                JSONObject jsonObject=array.getJSONObject(0);
                                // The SSID comes from the response entry, not from the ssid
                                // argument.
                                wifiAdmin.addNetwork(wifiAdmin.CreateWifiInfo(jsonObject.getString("ssid"),jsonObject.getString("pwd"), types));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                  showPwdDialog(ssid,types);
                }
            }
        });
    }

    //输入密码
    private void showPwdDialog(final String ssid, final int type) {
        // The layout is inflated without a parent because the dialog takes the view.
        View view = LayoutInflater.from(this).inflate(R.layout.wifi_pwd_input, null);
        final EditText et= (EditText) view.findViewById(R.id.et);
        new AlertDialog.Builder(this).setTitle("请输入WiFi密码").setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is used as typed, with no length or empty check; Cancel closes
                        // the dialog without adding anything.
                        String pwd=et.getText().toString();
                        // type is 3 for PSK and 2 for WEP, as chosen in initViews.
                        wifiAdmin.addNetwork(wifiAdmin.CreateWifiInfo(ssid, pwd, type));
                    }
                })
                .setNegativeButton("取消", null).create().show();
    }
    //Wifi包装
    class WiFiAdapter extends BaseAdapter{
        private List<WifiBean> list;
        public WiFiAdapter(List<WifiBean> list){
            // The reference passed in is kept, so changes to wifiBeans appear once
            // notifyDataSetChanged is called.
            this.list=list;
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change whenever the list is rebuilt.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in their tag, so the binding below has to set
            // every view in both branches, which it does for colour, icons and state.
            if(convertView==null){
                convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi_list,null);
                holder=new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder= (ViewHolder) convertView.getTag();
            }
            WifiBean wifi=list.get(position);
            holder.tvName.setText(wifi.getSsid());
            // Connected rows show the state text, the open icons and a blue name; other rows get
            // the plain icons and font colour.
            if(wifi.isConnect()){
                holder.tvState.setVisibility(View.VISIBLE);
                holder.leftImg.setImageResource(R.drawable.iconfont_shenwifi_open);
                holder.rightImg.setImageResource(R.drawable.iconfont_shangwangtubiao);
                holder.tvName.setTextColor(parent.getContext().getResources().getColor(R.color.blue));
            }else{
                holder.tvName.setTextColor(parent.getContext().getResources().getColor(R.color.font));
                holder.leftImg.setImageResource(R.drawable.iconfont_shenwifi);
                holder.rightImg.setImageResource(R.drawable.iconfont_shangwangtubiao_h);
                holder.tvState.setVisibility(View.GONE);
            }
            if(wifi.isPwds()){
                holder.mmTv.setVisibility(View.VISIBLE);
            }else{
                holder.mmTv.setVisibility(View.GONE);
            }
            return convertView;
        }
        class ViewHolder{
            @InjectView(R.id.tv_name)  TextView tvName;
            @InjectView(R.id.tv_state) TextView tvState;
            @InjectView(R.id.img_left) ImageView leftImg;
            @InjectView(R.id.img_right) ImageView rightImg;
            @InjectView(R.id.tv_mm) TextView mmTv;
            ViewHolder(View view){
                // Runs the generated ViewHolder injector against the freshly inflated row.
                ButterKnife.inject(this, view);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消监听
        unregisterReceiver(wifiStateReceiver);
        mInstance=null;
    }
}
