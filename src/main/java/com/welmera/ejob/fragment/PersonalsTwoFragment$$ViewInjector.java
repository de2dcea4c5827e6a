/*
 * Binds and clears the two view fields of PersonalsTwoFragment. inject looks up each id as a
 * required view and casts it to the field's type, and reset sets both fields to null.
 */
package com.welmera.ejob.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welmera.ejob.R;

public class PersonalsTwoFragment$$ViewInjector<T extends PersonalsTwoFragment> implements ButterKnife.Injector<T>
{

  @Override
  public void inject( ButterKnife.Finder finder, T target, Object source )
  {
    View view;
    // The quoted field name labels the error if the id is missing.
    view = (View) finder.findRequiredView( source, R.id.listview, "field 'listView'" );
    target.listView = (PullToRefreshListView) finder.castView( view, R.id.listview, "field 'listView'" );

    view = (View) finder.findRequiredView( source, R.id.tv_xt, "field 'topTv'" );
    target.topTv = (TextView) finder.castView( view, R.id.tv_xt, "field 'topTv'" );

  }

  @Override
  public void reset( T target )
  {
    target.listView = null;

    target.topTv = null;

  }
}
