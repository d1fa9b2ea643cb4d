package com.galbevio.emoji;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Fragment whose subclasses build their view in onCreateContentView. */
public abstract class BaseFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return onCreateContentView(inflater, container);
  }

  public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container);
}
