package com.welmera.ejob.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.welmera.ejob.R;

/**
 * Binds toprecom_Lv into listView and clears it on reset. inject fails if the view is absent.
 */
public class TopRecomActivity$$ViewInjector<T extends TopRecomActivity>
implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View localView = (View)finder.findRequiredView(source, R.id.toprecom_Lv, "field 'listView'");

    target.listView = ((ListView)finder.castView(localView, R.id.toprecom_Lv, "field 'listView'"));
  }

  public void reset(T target) {
    target.listView = null;
  }
}
