/*
 * Constants shared by the screens. HEAD_RESOURCE lists the avatars a user can pick; an account
 * stores the index into it as a decimal string in DIDAccountBean.image.
 */
package com.vallalor.digitalcard;

public class Constants {

    public static final Integer[] HEAD_RESOURCE = {
            R.drawable.dc_icon_head_1,
            R.drawable.dc_icon_head_2,
            R.drawable.dc_icon_head_3,
            R.drawable.dc_icon_head_4,
            R.drawable.dc_icon_head_5,
            R.drawable.dc_icon_head_6,
            R.drawable.dc_icon_head_7,
            R.drawable.dc_icon_head_8,
            R.drawable.dc_icon_head_9
    };
}
