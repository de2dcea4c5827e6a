/*
 * Lets the user pick a city and writes it to GlobalConsts.cityStr; the choice is either the
 * located city shown in a header text or an entry from a grid. Both taps then run the same steps:
 * notify the static refresh listener, post a CityEvent on the default EventBus, set RESULT_OK and
 * finish. A caller can therefore react through any of these three paths.
 */
package com.welmera.ejob.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.welmera.ejob.R;
import com.welmera.ejob.adapter.CityAdapter;
import com.welmera.ejob.bean.event.CityEvent;
import com.welmera.ejob.util.GlobalConsts;

import de.greenrobot.event.EventBus;

public class CityActivity extends BaseActivity {
    private GridView gridView;
    CityAdapter cityAdapter;
    TextView cityTv;
    private String from;
    private static OnFourRefreshListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        from = getIntent().getStringExtra("from") + "";

        setLeftResId();
        setTitleObject("选择城市");
        cityTv = (TextView) findViewById(R.id.tv_city);
        gridView = (GridView) findViewById(R.id.grid_view);
        cityAdapter = new CityAdapter(this);
        gridView.setAdapter(cityAdapter);
        cityTv.setText(GlobalConsts.locationCity);
        cityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city is stored before anyone is told, so the listener and the event
                // subscribers read the new value.
                GlobalConsts.cityStr = cityTv.getText().toString();
                if (listener != null) {
                    listener.fourRefresh();
                }
                EventBus.getDefault().post(new CityEvent());
                setResult(RESULT_OK);
                finish();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid entry's toString() becomes the stored city name.
                GlobalConsts.cityStr = cityAdapter.getItem(position).toString();
                if (listener != null) {
                    listener.fourRefresh();
                }
                EventBus.getDefault().post(new CityEvent());
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * The listener is static and is kept after the screen closes. Passing null stops the callback,
     * while the event and the result still go out.
     */
    public static void setOnFourRefreshListener(OnFourRefreshListener listener) {
        CityActivity.listener = listener;
    }

    public interface OnFourRefreshListener {
        public void fourRefresh();
    }
}
