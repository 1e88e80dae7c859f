package com.chad.library.adapter.base.f;

import androidx.annotation.Nullable;

public interface a_2 {
    void c(@Nullable c_2 listener);

    void f(@Nullable g_2 listener);

    void h(@Nullable f_2 listener);

    void k(@Nullable e_2 listener);

    void l(@Nullable i_2 listener);
}
