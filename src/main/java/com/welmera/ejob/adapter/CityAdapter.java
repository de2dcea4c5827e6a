/*
 * The constructor starts the request, so getCount is 0 until the callback appends each name and
 * calls notifyDataSetChanged; rows reuse their view through a tagged ViewHolder.
 */
package com.welmera.ejob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.callback.GetResultCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * City grid of CityActivity. It loads its own data, the city names from Frame,citylist
 * ({"data": ["name", …]}), and getItem returns the name.
 */
public class CityAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Only appended to and never cleared, so each adapter instance holds one load.
     */
    private List<String> cities = new ArrayList<>();

    public CityAdapter(final Context context) {
        inflater = LayoutInflater.from(context);
        CommonApi.getInstance().getCity(new GetResultCallBack() {
            @Override
            public void getResult(String result, int code) {
                if (code == 200) {
                    try {
                        // For {"data":["A","B"]}, two names are appended in array order, giving
                        // rows 0 and 1.
                        JSONArray array = new JSONObject(result).getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            cities.add(array.getString(i));
                        }
                        notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other code passes the raw result to showErrMsg with the constructor's
                    // context.
                    CommonApi.showErrMsg(context, result);
                }
            }
        });
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent; the holder is tagged so a recycled view skips the lookup.
            convertView = inflater.inflate(R.layout.item_city, null);
            holder = new ViewHolder();
            holder.city = (TextView) convertView.findViewById(R.id.city);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Text is set on every bind, so a recycled row never keeps an old city.
        holder.city.setText(cities.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView city;
    }
}
