// Stand-in for Skeleton (com.ethanhua.skeleton), the loading placeholder: bind(recyclerView) starts
// a SkeletonScreen.Builder for that list.
package com.ethanhua.skeleton;

import androidx.recyclerview.widget.RecyclerView;

public class Skeleton {

    public static SkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new SkeletonScreen.Builder(recyclerView);
    }
}
