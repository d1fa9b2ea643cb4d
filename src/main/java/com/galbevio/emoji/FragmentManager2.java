package com.galbevio.emoji;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

/**
 * Abstract fragment manager contract whose transactions are the support library
 * FragmentTransaction; implementations supply state saving, lookup and back stack handling.
 */
public abstract class FragmentManager2 {

  public abstract Fragment getFragment(Bundle bundle, String key);

  public abstract void putFragment(Bundle bundle, String key, Fragment fragment);

  public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

  public abstract void popBackStack(int id);

  public abstract boolean executePendingTransactions();

  public abstract Fragment findFragmentByTag(String tag);

  public abstract List<Fragment> getFragments();

  public abstract Fragment.SavedState saveFragmentInstanceState(Fragment fragment);

  public abstract boolean isStateSaved();

  public abstract FragmentTransaction beginTransaction();

}
