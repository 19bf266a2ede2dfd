package syvivo.footballLivewallpaper;

public final class R {
    public static final class array {
        public static final int livewallpaper_ball_names=0x7f050002;
        public static final int livewallpaper_ball_values=0x7f050003;
        public static final int livewallpaper_bg_names=0x7f050000;
        public static final int livewallpaper_bg_values=0x7f050001;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int ball1=0x7f020001;
        public static final int ball2=0x7f020002;
        public static final int ball3=0x7f020003;
        public static final int ball4=0x7f020004;
        public static final int ball5=0x7f020005;
        public static final int ball6=0x7f020006;
        public static final int ball7=0x7f020007;
        public static final int bg1=0x7f020008;
        public static final int bg2=0x7f020009;
        public static final int bg3=0x7f02000a;
        public static final int bg4=0x7f02000b;
        public static final int bg5=0x7f02000c;
        public static final int bg6=0x7f02000d;
        public static final int bg7=0x7f02000e;
        public static final int bg8=0x7f02000f;
        public static final int icon=0x7f020010;
        public static final int itsgoal=0x7f020011;
        public static final int itsgoal2=0x7f020012;
        public static final int mainscreen=0x7f020013;
        public static final int net=0x7f020014;
        public static final int setasbtn=0x7f020015;
        public static final int settings=0x7f020016;
        public static final int settingsbtn=0x7f020017;
    }
    public static final class id {
        public static final int action_settings=0x7f090004;
        public static final int ad=0x7f090000;
        public static final int ad1=0x7f090001;
        public static final int btnSetLiveWallpaper=0x7f090003;
        public static final int btnSettings=0x7f090002;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int action_settings=0x7f070009;
        public static final int app_name=0x7f070000;
        public static final int description=0x7f070006;
        public static final int livewallpaper_settings=0x7f070001;
        public static final int livewallpaper_settings_ballsummary=0x7f070005;
        public static final int livewallpaper_settings_balltitle=0x7f070004;
        public static final int livewallpaper_settings_bgsummary=0x7f070003;
        public static final int livewallpaper_settings_bgtitle=0x7f070002;
        public static final int title_activity_main=0x7f070008;
        public static final int wallpaper_description=0x7f070007;
    }
    public static final class xml {
        public static final int livewallpaper=0x7f040000;
        public static final int livewallpaper_settings=0x7f040001;
    }
}
