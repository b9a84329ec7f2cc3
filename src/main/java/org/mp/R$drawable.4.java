package org.mp;

// This file is an excerpt of the generated R$drawable class. It holds the drawable
// resource identifiers from emoji_2763 through icon_mute_true; the other parts hold the rest.
public final class R$drawable {
    /**
     * Each value packs three fields as 0xPPTTEEEE: package byte 0x7f, type byte 0x08 and a 16-bit
     * entry index. Here the entry is 0x07a7, so the int is 2130706432 + 524288 + 1959 =
     * 2131232679. A high byte of 0x7f keeps every id a positive int. The values are static final
     * ints with constant initializers, so the compiler copies them into each class that reads
     * them. Those classes must be rebuilt along with this one or they keep the old numbers. The
     * same constancy is what lets these fields serve as case labels in a switch.
     */
    public static final int emoji_2763               = 0x7f0807a7;
    public static final int emoji_2764               = 0x7f0807a8;
    public static final int emoji_2795               = 0x7f0807a9;
    public static final int emoji_2796               = 0x7f0807aa;
    public static final int emoji_2797               = 0x7f0807ab;
    /**
     * Hex letters in a name sort after decimal digits, so emoji_27a1 follows emoji_2797 and
     * receives the next id, 0x7f0807ac.
     */
    public static final int emoji_27a1               = 0x7f0807ac;
    public static final int emoji_27b0               = 0x7f0807ad;
    public static final int emoji_27bf               = 0x7f0807ae;
    public static final int emoji_2934               = 0x7f0807af;
    public static final int emoji_2935               = 0x7f0807b0;
    public static final int emoji_2b05               = 0x7f0807b1;
    public static final int emoji_2b06               = 0x7f0807b2;
    public static final int emoji_2b07               = 0x7f0807b3;
    public static final int emoji_2b1b               = 0x7f0807b4;
    public static final int emoji_2b1c               = 0x7f0807b5;
    public static final int emoji_2b50               = 0x7f0807b6;
    public static final int emoji_2b55               = 0x7f0807b7;
    public static final int emoji_3030               = 0x7f0807b8;
    public static final int emoji_303d               = 0x7f0807b9;
    public static final int emoji_3297               = 0x7f0807ba;
    public static final int emoji_3299               = 0x7f0807bb;
    /**
     * emoji_871 comes after emoji_3299 because names are ordered character by character, not by
     * numeric value, and '8' follows '3'. It therefore takes the next id, 0x7f0807bc, rather than
     * a slot ahead of the emoji_27xx entries.
     */
    public static final int emoji_871                = 0x7f0807bc;
    /**
     * emojicon_switch follows every emoji_ name because '_' (0x5F) sorts below 'c' (0x63), so all
     * names with the longer emoji_ prefix come first.
     */
    public static final int emojicon_switch          = 0x7f0807bd;
    public static final int eye_close                = 0x7f0807be;
    public static final int eye_open                 = 0x7f0807bf;
    public static final int fab_highlight_dark       = 0x7f0807c0;
    public static final int field_carret_empty       = 0x7f0807c1;
    public static final int fingerprint_dialog_error = 0x7f0807c2;
    public static final int fingerprint_dialog_error_to_fp = 0x7f0807c3;
    public static final int fingerprint_dialog_fp_icon = 0x7f0807c4;
    public static final int fingerprint_dialog_fp_to_error = 0x7f0807c5;
    public static final int focus_bg                 = 0x7f0807c6;
    public static final int ft_avd_toarrow           = 0x7f0807c7;
    /**
     * A name that is a prefix of another sorts first. ft_avd_toarrow therefore precedes
     * ft_avd_toarrow_animation and takes the lower id; the same holds for ft_avd_tooverflow and
     * its _animation form.
     */
    public static final int ft_avd_toarrow_animation = 0x7f0807c8;
    public static final int ft_avd_tooverflow        = 0x7f0807c9;
    public static final int ft_avd_tooverflow_animation = 0x7f0807ca;
    public static final int googleg_disabled_color_18 = 0x7f0807cb;
    public static final int googleg_standard_color_18 = 0x7f0807cc;
    public static final int googlepay_button_background_image = 0x7f0807cd;
    public static final int googlepay_button_no_shadow_background_image = 0x7f0807ce;
    public static final int gradient_bottom          = 0x7f0807cf;
    public static final int gradient_left            = 0x7f0807d0;
    public static final int gradient_right           = 0x7f0807d1;
    public static final int gradient_top             = 0x7f0807d2;
    public static final int group_bg                 = 0x7f0807d3;
    /**
     * The gt names run from gt001 at 0x07d4 to gt179 at 0x0837. That is 0x0837 - 0x07d4 + 1 = 100
     * ids for 100 names.
     */
    public static final int gt001                    = 0x7f0807d4;
    public static final int gt003                    = 0x7f0807d5;
    public static final int gt004                    = 0x7f0807d6;
    public static final int gt005                    = 0x7f0807d7;
    public static final int gt006                    = 0x7f0807d8;
    public static final int gt007                    = 0x7f0807d9;
    public static final int gt008                    = 0x7f0807da;
    public static final int gt009                    = 0x7f0807db;
    public static final int gt010                    = 0x7f0807dc;
    public static final int gt011                    = 0x7f0807dd;
    public static final int gt012                    = 0x7f0807de;
    public static final int gt013                    = 0x7f0807df;
    public static final int gt014                    = 0x7f0807e0;
    public static final int gt015                    = 0x7f0807e1;
    public static final int gt016                    = 0x7f0807e2;
    public static final int gt017                    = 0x7f0807e3;
    public static final int gt018                    = 0x7f0807e4;
    public static final int gt019                    = 0x7f0807e5;
    public static final int gt020                    = 0x7f0807e6;
    public static final int gt021                    = 0x7f0807e7;
    public static final int gt022                    = 0x7f0807e8;
    public static final int gt023                    = 0x7f0807e9;
    public static final int gt024                    = 0x7f0807ea;
    public static final int gt025                    = 0x7f0807eb;
    public static final int gt026                    = 0x7f0807ec;
    public static final int gt027                    = 0x7f0807ed;
    public static final int gt028                    = 0x7f0807ee;
    public static final int gt029                    = 0x7f0807ef;
    public static final int gt030                    = 0x7f0807f0;
    public static final int gt031                    = 0x7f0807f1;
    public static final int gt032                    = 0x7f0807f2;
    public static final int gt033                    = 0x7f0807f3;
    public static final int gt034                    = 0x7f0807f4;
    public static final int gt035                    = 0x7f0807f5;
    public static final int gt036                    = 0x7f0807f6;
    public static final int gt037                    = 0x7f0807f7;
    public static final int gt038                    = 0x7f0807f8;
    /**
     * The digits in a gt name are not an id offset. gt040 takes 0x7f0807f9, exactly one past
     * gt038, because ids stay consecutive even where the numbers in the names jump.
     */
    public static final int gt040                    = 0x7f0807f9;
    public static final int gt041                    = 0x7f0807fa;
    public static final int gt042                    = 0x7f0807fb;
    public static final int gt043                    = 0x7f0807fc;
    public static final int gt044                    = 0x7f0807fd;
    public static final int gt045                    = 0x7f0807fe;
    public static final int gt046                    = 0x7f0807ff;
    /**
     * The entry index carries from 0x07ff to 0x0800 here. Only the 16-bit entry field changes and
     * the type byte stays 0x08, since that field holds values up to 0xffff before it would touch
     * the type.
     */
    public static final int gt047                    = 0x7f080800;
    public static final int gt049                    = 0x7f080801;
    public static final int gt050                    = 0x7f080802;
    public static final int gt051                    = 0x7f080803;
    public static final int gt052                    = 0x7f080804;
    public static final int gt053                    = 0x7f080805;
    public static final int gt054                    = 0x7f080806;
    public static final int gt055                    = 0x7f080807;
    public static final int gt056                    = 0x7f080808;
    public static final int gt057                    = 0x7f080809;
    public static final int gt058                    = 0x7f08080a;
    public static final int gt060                    = 0x7f08080b;
    public static final int gt061                    = 0x7f08080c;
    public static final int gt062                    = 0x7f08080d;
    public static final int gt064                    = 0x7f08080e;
    public static final int gt065                    = 0x7f08080f;
    public static final int gt066                    = 0x7f080810;
    public static final int gt067                    = 0x7f080811;
    public static final int gt068                    = 0x7f080812;
    public static final int gt071                    = 0x7f080813;
    public static final int gt072                    = 0x7f080814;
    public static final int gt073                    = 0x7f080815;
    public static final int gt074                    = 0x7f080816;
    public static final int gt075                    = 0x7f080817;
    public static final int gt077                    = 0x7f080818;
    public static final int gt081                    = 0x7f080819;
    public static final int gt082                    = 0x7f08081a;
    public static final int gt083                    = 0x7f08081b;
    public static final int gt084                    = 0x7f08081c;
    public static final int gt085                    = 0x7f08081d;
    public static final int gt086                    = 0x7f08081e;
    public static final int gt087                    = 0x7f08081f;
    public static final int gt088                    = 0x7f080820;
    public static final int gt089                    = 0x7f080821;
    public static final int gt090                    = 0x7f080822;
    /**
     * gt105 follows gt090 with the very next id, 0x7f080823. A large jump in the name number
     * leaves no gap in the values.
     */
    public static final int gt105                    = 0x7f080823;
    public static final int gt115                    = 0x7f080824;
    public static final int gt143                    = 0x7f080825;
    public static final int gt153                    = 0x7f080826;
    public static final int gt163                    = 0x7f080827;
    public static final int gt164                    = 0x7f080828;
    public static final int gt165                    = 0x7f080829;
    public static final int gt166                    = 0x7f08082a;
    public static final int gt167                    = 0x7f08082b;
    public static final int gt168                    = 0x7f08082c;
    public static final int gt169                    = 0x7f08082d;
    public static final int gt170                    = 0x7f08082e;
    public static final int gt171                    = 0x7f08082f;
    public static final int gt172                    = 0x7f080830;
    public static final int gt173                    = 0x7f080831;
    public static final int gt174                    = 0x7f080832;
    public static final int gt175                    = 0x7f080833;
    public static final int gt176                    = 0x7f080834;
    public static final int gt177                    = 0x7f080835;
    public static final int gt178                    = 0x7f080836;
    public static final int gt179                    = 0x7f080837;
    public static final int header_background_with_divider = 0x7f080838;
    public static final int header_shadow            = 0x7f080839;
    /**
     * ic_ab_back is the first ic_ name here because "ab" sorts ahead of every other ic_ suffix
     * shown. Its id 0x7f08083a continues straight on from header_shadow.
     */
    public static final int ic_ab_back               = 0x7f08083a;
    public static final int ic_ab_other              = 0x7f08083b;
    public static final int ic_action_close          = 0x7f08083c;
    public static final int ic_action_minisize       = 0x7f08083d;
    public static final int ic_action_next           = 0x7f08083e;
    public static final int ic_action_pause          = 0x7f08083f;
    public static final int ic_action_play           = 0x7f080840;
    public static final int ic_action_previous       = 0x7f080841;
    public static final int ic_action_share          = 0x7f080842;
    public static final int ic_action_video          = 0x7f080843;
    public static final int ic_angry                 = 0x7f080844;
    public static final int ic_angry_press           = 0x7f080845;
    public static final int ic_app_upgrade           = 0x7f080846;
    public static final int ic_app_upgrade_bg        = 0x7f080847;
    public static final int ic_app_upgrade_close     = 0x7f080848;
    public static final int ic_arrow_back            = 0x7f080849;
    /**
     * ic_arrow_back_black_24 follows ic_arrow_back under the prefix rule, and ic_arrow_down_24dp
     * follows both because 'd' sorts after 'b'.
     */
    public static final int ic_arrow_back_black_24   = 0x7f08084a;
    public static final int ic_arrow_down_24dp       = 0x7f08084b;
    public static final int ic_audio_close           = 0x7f08084c;
    public static final int ic_audio_erduo           = 0x7f08084d;
    public static final int ic_audio_header          = 0x7f08084e;
    public static final int ic_audio_speak           = 0x7f08084f;
    public static final int ic_battle                = 0x7f080850;
    public static final int ic_battle_press          = 0x7f080851;
    public static final int ic_bg_return_blue_read   = 0x7f080852;
    public static final int ic_bg_return_one         = 0x7f080853;
    public static final int ic_bg_return_two         = 0x7f080854;
    public static final int ic_call                  = 0x7f080855;
    public static final int ic_call_answer           = 0x7f080856;
    public static final int ic_call_answer_low       = 0x7f080857;
    public static final int ic_call_answer_video     = 0x7f080858;
    public static final int ic_call_answer_video_low = 0x7f080859;
    public static final int ic_call_decline          = 0x7f08085a;
    public static final int ic_call_decline_low      = 0x7f08085b;
    public static final int ic_call_end_white_24dp   = 0x7f08085c;
    public static final int ic_call_notification_answer = 0x7f08085d;
    public static final int ic_call_notification_decline = 0x7f08085e;
    public static final int ic_camera_video          = 0x7f08085f;
    public static final int ic_chat_computer         = 0x7f080860;
    public static final int ic_chat_file             = 0x7f080861;
    public static final int ic_chat_fire             = 0x7f080862;
    public static final int ic_chat_left_j           = 0x7f080863;
    public static final int ic_chat_msg_helper       = 0x7f080864;
    public static final int ic_chat_new_msg_arrow_under = 0x7f080865;
    public static final int ic_chat_new_msg_arrowup  = 0x7f080866;
    public static final int ic_chat_notif            = 0x7f080867;
    public static final int ic_chat_return_receive   = 0x7f080868;
    public static final int ic_chat_return_send      = 0x7f080869;
    public static final int ic_chat_select           = 0x7f08086a;
    public static final int ic_chat_select_ban       = 0x7f08086b;
    public static final int ic_chat_selected         = 0x7f08086c;
    public static final int ic_chat_subscripe_helper = 0x7f08086d;
    public static final int ic_chat_wallet_helper    = 0x7f08086e;
    public static final int ic_check_circle          = 0x7f08086f;
    public static final int ic_check_select          = 0x7f080870;
    public static final int ic_clear                 = 0x7f080871;
    public static final int ic_clear_black_24        = 0x7f080872;
    public static final int ic_clock_black_24dp      = 0x7f080873;
    public static final int ic_close_black           = 0x7f080874;
    public static final int ic_close_white           = 0x7f080875;
    public static final int ic_collect               = 0x7f080876;
    public static final int ic_contact_match_add     = 0x7f080877;
    public static final int ic_cover_shade           = 0x7f080878;
    public static final int ic_dapp_default          = 0x7f080879;
    public static final int ic_dapps_empty_bg        = 0x7f08087a;
    public static final int ic_dapps_link            = 0x7f08087b;
    public static final int ic_dapps_remove          = 0x7f08087c;
    public static final int ic_default_image         = 0x7f08087d;
    public static final int ic_delete_red            = 0x7f08087e;
    public static final int ic_dialog_return_blue_read = 0x7f08087f;
    public static final int ic_dialog_return_clock   = 0x7f080880;
    public static final int ic_dialog_return_receive = 0x7f080881;
    public static final int ic_dialog_return_send    = 0x7f080882;
    public static final int ic_emoji_angry           = 0x7f080883;
    public static final int ic_emoji_bell            = 0x7f080884;
    public static final int ic_emoji_bucket          = 0x7f080885;
    public static final int ic_emoji_cute            = 0x7f080886;
    public static final int ic_emoji_delete          = 0x7f080887;
    public static final int ic_emoji_flower          = 0x7f080888;
    public static final int ic_emoji_happy           = 0x7f080889;
    public static final int ic_emoji_hot             = 0x7f08088a;
    public static final int ic_emoji_lately          = 0x7f08088b;
    /**
     * A _press variant always sorts right after its plain name, as with ic_emoji_lately and
     * ic_emoji_lately_press. The two therefore sit on adjacent ids.
     */
    public static final int ic_emoji_lately_press    = 0x7f08088c;
    public static final int ic_emoji_liao            = 0x7f08088d;
    public static final int ic_emoji_love            = 0x7f08088e;
    public static final int ic_emoji_loved           = 0x7f08088f;
    public static final int ic_emoji_nature_light    = 0x7f080890;
    /**
     * Each base name such as ic_emoji_nature_light sorts before its longer _activated and _normal
     * forms, and 'a' before 'n' fixes the order of those two.
     */
    public static final int ic_emoji_nature_light_activated = 0x7f080891;
    public static final int ic_emoji_nature_light_normal = 0x7f080892;
    public static final int ic_emoji_objects_light   = 0x7f080893;
    public static final int ic_emoji_objects_light_activated = 0x7f080894;
    public static final int ic_emoji_objects_light_normal = 0x7f080895;
    public static final int ic_emoji_people_light    = 0x7f080896;
    public static final int ic_emoji_people_light_activated = 0x7f080897;
    public static final int ic_emoji_people_light_normal = 0x7f080898;
    public static final int ic_emoji_places_light    = 0x7f080899;
    public static final int ic_emoji_places_light_activated = 0x7f08089a;
    public static final int ic_emoji_places_light_normal = 0x7f08089b;
    public static final int ic_emoji_praise          = 0x7f08089c;
    public static final int ic_emoji_recent          = 0x7f08089d;
    public static final int ic_emoji_recent_light    = 0x7f08089e;
    public static final int ic_emoji_recent_light_activated = 0x7f08089f;
    public static final int ic_emoji_recent_light_normal = 0x7f0808a0;
    /**
     * ic_emoji_recent_tab comes after the ic_emoji_recent_light group because 't' sorts after 'l'.
     */
    public static final int ic_emoji_recent_tab      = 0x7f0808a1;
    public static final int ic_emoji_smile           = 0x7f0808a2;
    public static final int ic_emoji_sticker         = 0x7f0808a3;
    public static final int ic_emoji_symbols_light   = 0x7f0808a4;
    public static final int ic_emoji_symbols_light_activated = 0x7f0808a5;
    public static final int ic_emoji_symbols_light_normal = 0x7f0808a6;
    public static final int ic_emoji_whimsy          = 0x7f0808a7;
    public static final int ic_file_audio            = 0x7f0808a8;
    public static final int ic_file_cancel           = 0x7f0808a9;
    public static final int ic_file_default          = 0x7f0808aa;
    public static final int ic_file_excel            = 0x7f0808ab;
    public static final int ic_file_pdf              = 0x7f0808ac;
    public static final int ic_file_ppt              = 0x7f0808ad;
    public static final int ic_file_rar              = 0x7f0808ae;
    public static final int ic_file_txt              = 0x7f0808af;
    public static final int ic_file_video            = 0x7f0808b0;
    public static final int ic_file_word             = 0x7f0808b1;
    public static final int ic_fingerprint_error     = 0x7f0808b2;
    public static final int ic_float_close           = 0x7f0808b3;
    public static final int ic_gif_search            = 0x7f0808b4;
    public static final int ic_group_ex_bg           = 0x7f0808b5;
    public static final int ic_group_miniapp_bg      = 0x7f0808b6;
    public static final int ic_happy                 = 0x7f0808b7;
    public static final int ic_happy_press           = 0x7f0808b8;
    public static final int ic_hot                   = 0x7f0808b9;
    public static final int ic_hot_press             = 0x7f0808ba;
    public static final int ic_instead_mail          = 0x7f0808bb;
    public static final int ic_instead_phone         = 0x7f0808bc;
    public static final int ic_keyboard_black_24dp   = 0x7f0808bd;
    public static final int ic_launcher_background   = 0x7f0808be;
    public static final int ic_launcher_foreground   = 0x7f0808bf;
    public static final int ic_liao                  = 0x7f0808c0;
    public static final int ic_liao_press            = 0x7f0808c1;
    public static final int ic_list                  = 0x7f0808c2;
    /**
     * ic_m3_ names sort ahead of ic_media_play because '3' sorts below 'e', even though the letter
     * forms of both look similar.
     */
    public static final int ic_m3_chip_check         = 0x7f0808c3;
    public static final int ic_m3_chip_checked_circle = 0x7f0808c4;
    public static final int ic_m3_chip_close         = 0x7f0808c5;
    public static final int ic_media_play            = 0x7f0808c6;
    public static final int ic_menu_agreement        = 0x7f0808c7;
    public static final int ic_menu_clear            = 0x7f0808c8;
    public static final int ic_menu_copy             = 0x7f0808c9;
    public static final int ic_menu_feedback         = 0x7f0808ca;
    public static final int ic_menu_privacy          = 0x7f0808cb;
    public static final int ic_menu_reload_page      = 0x7f0808cc;
    public static final int ic_menu_settings         = 0x7f0808cd;
    public static final int ic_menu_share_to_chat    = 0x7f0808ce;
    public static final int ic_menu_shortcut         = 0x7f0808cf;
    public static final int ic_miniapp_add           = 0x7f0808d0;
    public static final int ic_miniapp_remove        = 0x7f0808d1;
    public static final int ic_more_copy             = 0x7f0808d2;
    public static final int ic_more_delete           = 0x7f0808d3;
    public static final int ic_more_share            = 0x7f0808d4;
    public static final int ic_mtrl_checked_circle   = 0x7f0808d5;
    public static final int ic_mtrl_chip_checked_black = 0x7f0808d6;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0808d7;
    public static final int ic_mtrl_chip_close_circle = 0x7f0808d8;
    public static final int ic_player                = 0x7f0808d9;
    public static final int ic_praise                = 0x7f0808da;
    public static final int ic_praise_press          = 0x7f0808db;
    public static final int ic_scan_computer         = 0x7f0808dc;
    public static final int ic_scan_computer_phone   = 0x7f0808dd;
    public static final int ic_search_arrow_down     = 0x7f0808de;
    public static final int ic_search_arrow_up       = 0x7f0808df;
    public static final int ic_search_black_24       = 0x7f0808e0;
    public static final int ic_search_delete         = 0x7f0808e1;
    public static final int ic_search_friends        = 0x7f0808e2;
    public static final int ic_select                = 0x7f0808e3;
    public static final int ic_set_qrcode            = 0x7f0808e4;
    public static final int ic_share_finish          = 0x7f0808e5;
    public static final int ic_showmoe               = 0x7f0808e6;
    public static final int ic_showmoe_press         = 0x7f0808e7;
    public static final int ic_smiles_backspace      = 0x7f0808e8;
    /**
     * The ic_smiles_ names alternate plain and _active forms, and each pair holds adjacent ids.
     * ic_smiles_backspace is 0x08e8 and ic_smiles_backspace_active is 0x08e9.
     */
    public static final int ic_smiles_backspace_active = 0x7f0808e9;
    public static final int ic_smiles_bell           = 0x7f0808ea;
    public static final int ic_smiles_bell_active    = 0x7f0808eb;
    public static final int ic_smiles_car            = 0x7f0808ec;
    public static final int ic_smiles_car_active     = 0x7f0808ed;
    public static final int ic_smiles_flower         = 0x7f0808ee;
    public static final int ic_smiles_flower_active  = 0x7f0808ef;
    public static final int ic_smiles_recent         = 0x7f0808f0;
    public static final int ic_smiles_recent_active  = 0x7f0808f1;
    public static final int ic_smiles_smile          = 0x7f0808f2;
    public static final int ic_smiles_smile_active   = 0x7f0808f3;
    public static final int ic_vector_check          = 0x7f0808f4;
    public static final int ic_video_back            = 0x7f0808f5;
    public static final int ic_video_dot             = 0x7f0808f6;
    public static final int ic_video_play_center     = 0x7f0808f7;
    public static final int ic_video_play_off        = 0x7f0808f8;
    public static final int ic_video_play_on         = 0x7f0808f9;
    public static final int ic_whimsy                = 0x7f0808fa;
    public static final int ic_whimsy_press          = 0x7f0808fb;
    /**
     * All icon_ names follow all ic_ names because '_' sorts below 'o'. ic_whimsy_press ends at
     * 0x08fb, and icon_add_block continues the count at 0x08fc.
     */
    public static final int icon_add_block           = 0x7f0808fc;
    public static final int icon_add_dapp            = 0x7f0808fd;
    /**
     * icon_add_dapp2 follows icon_add_dapp under the prefix rule, and icon_add_friend1 likewise
     * follows icon_add_friend.
     */
    public static final int icon_add_dapp2           = 0x7f0808fe;
    public static final int icon_add_friend          = 0x7f0808ff;
    public static final int icon_add_friend1         = 0x7f080900;
    public static final int icon_addfriend_scan      = 0x7f080901;
    public static final int icon_announcement_notifcation = 0x7f080902;
    public static final int icon_audio_left          = 0x7f080903;
    public static final int icon_audio_right         = 0x7f080904;
    public static final int icon_avtar_edit          = 0x7f080905;
    public static final int icon_base                = 0x7f080906;
    public static final int icon_bell                = 0x7f080907;
    public static final int icon_caht_single         = 0x7f080908;
    public static final int icon_callvideo           = 0x7f080909;
    public static final int icon_chat_fire           = 0x7f08090a;
    public static final int icon_chat_fire_pressed   = 0x7f08090b;
    public static final int icon_chat_link           = 0x7f08090c;
    public static final int icon_chat_phone          = 0x7f08090d;
    public static final int icon_chat_reply_audio    = 0x7f08090e;
    public static final int icon_chat_reply_contacts = 0x7f08090f;
    public static final int icon_chat_reply_location = 0x7f080910;
    public static final int icon_chat_reply_photo    = 0x7f080911;
    public static final int icon_chat_reply_video    = 0x7f080912;
    public static final int icon_chatrecord          = 0x7f080913;
    public static final int icon_chatrecord_audio    = 0x7f080914;
    public static final int icon_chatrecord_location = 0x7f080915;
    public static final int icon_chatrecord_video    = 0x7f080916;
    public static final int icon_close               = 0x7f080917;
    public static final int icon_contact_add_group_friend = 0x7f080918;
    public static final int icon_contact_addfriend   = 0x7f080919;
    public static final int icon_contact_boy         = 0x7f08091a;
    public static final int icon_contact_girl        = 0x7f08091b;
    public static final int icon_dapp_help           = 0x7f08091c;
    public static final int icon_dapp_manager        = 0x7f08091d;
    public static final int icon_dapps               = 0x7f08091e;
    public static final int icon_default             = 0x7f08091f;
    public static final int icon_default_gif         = 0x7f080920;
    public static final int icon_default_image_out   = 0x7f080921;
    public static final int icon_default_token       = 0x7f080922;
    public static final int icon_del                 = 0x7f080923;
    public static final int icon_del_dapp            = 0x7f080924;
    public static final int icon_del_group_admin     = 0x7f080925;
    public static final int icon_del_member          = 0x7f080926;
    public static final int icon_destroy_screen_lock = 0x7f080927;
    public static final int icon_destroy_tip         = 0x7f080928;
    public static final int icon_dialog_close        = 0x7f080929;
    public static final int icon_down                = 0x7f08092a;
    public static final int icon_edit                = 0x7f08092b;
    public static final int icon_empty_chatfile      = 0x7f08092c;
    public static final int icon_fangda              = 0x7f08092d;
    public static final int icon_file_fail           = 0x7f08092e;
    public static final int icon_file_unread         = 0x7f08092f;
    public static final int icon_find_helper         = 0x7f080930;
    public static final int icon_find_password       = 0x7f080931;
    public static final int icon_find_white          = 0x7f080932;
    public static final int icon_gou                 = 0x7f080933;
    public static final int icon_group               = 0x7f080934;
    public static final int icon_group_app_bg1       = 0x7f080935;
    public static final int icon_group_app_bg2       = 0x7f080936;
    public static final int icon_group_app_tag       = 0x7f080937;
    public static final int icon_group_dialog        = 0x7f080938;
    public static final int icon_group_dialog_close  = 0x7f080939;
    public static final int icon_group_notice        = 0x7f08093a;
    public static final int icon_handsfree           = 0x7f08093b;
    public static final int icon_handsfree_enable    = 0x7f08093c;
    public static final int icon_handsfree_true      = 0x7f08093d;
    public static final int icon_image_expired       = 0x7f08093e;
    public static final int icon_info_secret         = 0x7f08093f;
    public static final int icon_invalid             = 0x7f080940;
    /**
     * icon_level1 to icon_level3 take 0x0941 to 0x0943 in the order of their final digit. With
     * single digits the character order and the numeric order agree.
     */
    public static final int icon_level1              = 0x7f080941;
    public static final int icon_level2              = 0x7f080942;
    public static final int icon_level3              = 0x7f080943;
    public static final int icon_link_carmera        = 0x7f080944;
    public static final int icon_link_collection     = 0x7f080945;
    public static final int icon_link_contacts       = 0x7f080946;
    public static final int icon_link_phone          = 0x7f080947;
    public static final int icon_link_picture        = 0x7f080948;
    public static final int icon_link_red_pack       = 0x7f080949;
    public static final int icon_link_transfer       = 0x7f08094a;
    public static final int icon_loading_default     = 0x7f08094b;
    public static final int icon_mine_copy           = 0x7f08094c;
    public static final int icon_mine_save           = 0x7f08094d;
    public static final int icon_mine_send_friend    = 0x7f08094e;
    public static final int icon_mine_share          = 0x7f08094f;
    public static final int icon_mine_top_arrow      = 0x7f080950;
    public static final int icon_minus_grey          = 0x7f080951;
    public static final int icon_msgstatus_sending   = 0x7f080952;
    public static final int icon_mute                = 0x7f080953;
    /**
     * icon_mute_true holds the highest index in this listing, 0x0954 (2388), so the range from
     * emoji_2763 spans 2388 - 1959 + 1 = 430 consecutive ids. Adding one drawable whose name sorts
     * before this one would raise this value by one. Code and stored data should therefore use the
     * field, never the literal number.
     */
    public static final int icon_mute_true           = 0x7f080954;
}
