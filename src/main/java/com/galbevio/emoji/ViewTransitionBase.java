/*
 * Abstract base for transition back ends that work on untyped transition objects, with helpers for
 * shared-element work on view trees. The helpers collect views: every named visible view into a
 * map, visible leaves or transition groups into a list, or a view and its whole subtree as
 * targets. captureTransitionNames and remapSharedElements move transition names between two view
 * lists and put them back once the scene root is ready to draw, so the swap lasts only until then.
 */
package com.galbevio.emoji;


import android.support.v4.view.ViewCompat;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ViewTransitionBase {

    public ViewTransitionBase() {
    }

    public abstract boolean isTransitionValid(Object transition);

    public abstract Object cloneTransition(Object transition);

    public abstract Object mergeTransitionSets(Object transition1, Object transition2, Object transition3);

    public abstract void addTarget(Object transition, View view);

    public abstract void addTargetViews(Object transition, View view, ArrayList<View> views);

    public abstract void removeTarget(Object transition, View view);

    public abstract void removeTargetViews(Object transition, View view, ArrayList<View> views);

    public abstract void swapTargets(Object transition, ArrayList<View> views1, ArrayList<View> views2);

    public abstract void addTargetSets(Object inTransition, Object outTransition, ArrayList<View> inList, Object shared, ArrayList<View> shared0, Object cloned, ArrayList<View> targets);

    public abstract Object getTransitionTargets(Object transition);

    public abstract void replaceTargets(Object transition, ArrayList<View> views1, ArrayList<View> views2);

    public abstract void addTargetList(Object transition, ArrayList<View> views);

    public abstract void excludeTarget(Object transitionSet, View targetView);

    public abstract void setEpicenter(Object transition, Rect rect);

    public abstract void beginDelayedTransition(ViewGroup sceneRoot, Object transition);

    public abstract Object mergeTransitions(Object enterTransition, Object exitTransition, Object sharedElementTransition);

    /**
     * Returns the names in list order and clears each view's name, so the caller must restore
     * them; a null name is kept as a null entry.
     */
    static ArrayList<String> captureTransitionNames(ArrayList<View> views) {
        ArrayList<String> names = new ArrayList<>();
        int numViews = views.size();
        for (int i = 0; i < numViews; i++) {
            View view = views.get(i);
            names.add(ViewCompat.getTransitionName(view));
            ViewCompat.setTransitionName(view, null);
        }
        return names;
    }

    /**
     * namedViews, includedViews and fromNames are all read by the same index up to
     * includedViews.size(), so each needs at least that many entries.
     */
    final void remapSharedElements(final View sceneRoot, final ArrayList<View> namedViews, final ArrayList<View> includedViews, final ArrayList<String> fromNames, final Map<String, String> toNames) {

        final int count = includedViews.size();
        final ArrayList<String> previousClonedNames = new ArrayList<>();

        // Each named view's name moves to the included view whose old name equals toNames of it:
        // with toNames {hero: card} and fromNames[2] == card, includedViews[2] takes the name
        // hero. The first match wins.
        for (int i = 0; i < count; i++) {
            View view = namedViews.get(i);
            String transitionName = ViewCompat.getTransitionName(view);
            previousClonedNames.add(transitionName);
            if (transitionName != null) {
                ViewCompat.setTransitionName(view, null);
                String targetName = toNames.get(transitionName);
                for (int j = 0; j < count; j++) {
                    if (targetName.equals(fromNames.get(j))) {
                        ViewCompat.setTransitionName(includedViews.get(j), transitionName);
                        break;
                    }
                }
            }
        }
        // Once the scene root is ready, fromNames go back onto the included views and the saved
        // names onto the named views, undoing the swap by index.
        PreDrawHelper.runWhenReady(sceneRoot, new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < count; i++) {
                    ViewCompat.setTransitionName(includedViews.get(i),
                            fromNames.get(i));
                    ViewCompat.setTransitionName(namedViews.get(i),
                            previousClonedNames.get(i));
                }
            }
        });
    }

    /**
     * Fills the rect with the view's screen bounds: a view at (100, 200) sized 50 x 30 gives (100,
     * 200, 150, 230).
     */
    protected static void getBoundsOnScreen(View view, Rect epicentre) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        epicentre.set(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }

    // Add the view and all of its descendants
    protected static void addTransitionTargets(List<View> views, View view) {
        // Entries before startIndex are the caller's existing targets; duplicates are checked only
        // against that prefix, never against views added in this call.
        final int startIndex = views.size();//记录第一个添加的position
        if (containsView(views, view, startIndex)) {
            return;  // already in targets
        }
        // The list doubles as a breadth-first queue: the loop reads from startIndex while
        // appending children, so its bound views.size() keeps growing until the subtree is
        // exhausted.
        views.add(view);
        //遍历数组
        for (int i = startIndex; i < views.size(); i++) {//从传过来的第一个参数开始遍历
            View currView = views.get(i);
            if (currView instanceof ViewGroup) {
                ViewGroup currParent = (ViewGroup) currView;
                final int count = currParent.getChildCount();
                for (int j = 0; j < count; ++j) {
                    final View child = currParent.getChildAt(j);
                    // In a view tree each child has one parent, so a child is reached once even
                    // though views added by this call are not checked.
                    if (!containsView(views, child, startIndex)) {
                        views.add(child);
                    }
                }
            }
        }
    }

    // identity check against the first startIndex entries only
    private static boolean containsView(List<View> views, View view, int startIndex) {
        final int count = startIndex;
        for (int i = 0; i < count; i++) {
            if (views.get(i) == view) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for null as well as for empty, so callers need no separate null check.
     */
    public static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }

    // collect the transition names of all visible views in the tree
    final void mapTransitionNames(Map<String, View> namedViews, View view) {
        if (view.getVisibility() != View.VISIBLE) {//判断view的状态 不可见的就没必要再处理了
            return;
        }

        //获取TransitionName 存放到map集合中
        String transitionName = ViewCompat.getTransitionName(view);
        // A later view with the same name overwrites an earlier one, so the last view visited in
        // depth-first child order wins.
        if (transitionName != null) {
            namedViews.put(transitionName, view);
        }

        //还是一样遍历树 不断操作
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view; //如果是一个viewGroup则遍历其子View 重复处理
            int size = viewGroup.getChildCount();
            for (int i = 0; i < size; i++) {
                View child = viewGroup.getChildAt(i);
                mapTransitionNames(namedViews, child);
            }
        }
    }

    /**
     * Collects the units a transition treats as targets: a visible transition group is added whole
     * and its children are never visited, while any other group is opened so that only its visible
     * leaves or nested groups are added.
     */
    final void addVisibleViews(ArrayList<View> visibleViews, View view) {
        // only visible views are collected
        if (view.getVisibility() != View.VISIBLE) //判断view的状态 不可见就不做处理了
            return;                               //直接return
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;

            boolean needToViewGroup;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// API 21+: ask the framework whether this is a transition group
                needToViewGroup = viewGroup.isTransitionGroup();//调用系统api
            } else {    // below API 21 it counts as a transition group if the tag R.id.tag_transition_group is set,
                // or it has a background, or it has a transition name
                Boolean b = (Boolean) viewGroup.getTag(R.id.tag_transition_group);
                //自定义判断方法
                needToViewGroup = (b != null && b) || (viewGroup.getBackground() != null) || (ViewCompat.getTransitionName(viewGroup) != null);
            }
            // A visible group that is not a transition group and has no children adds nothing.
            if(needToViewGroup){
                visibleViews.add(viewGroup);//添加到visibleViews中
            }else{
                int count = viewGroup.getChildCount();
                for(int i=0; i < count; i++){
                    View child = viewGroup.getChildAt(i);
                    addVisibleViews(visibleViews, child);
                }
            }

        } else {
            visibleViews.add(view);//直接添加到visibleViews中
        }
    }
}
