/*
 * Gathers integer identifiers into static fields so other code can pass them wherever an int
 * resource ID is expected. The lettered fields hold literal values and are not final, so each read
 * returns whatever the field holds at that moment, including a value another class has assigned.
 * The named fields are final and take their values from the generated R.layout class when this
 * class initializes. No methods exist: callers only read fields, so no call order applies.
 */
package app.res2;

/**
 * Being abstract, it cannot be instantiated; every member is static and is read through the class
 * name, for example ResourceIdsG.A.
 */
public abstract class ResourceIdsG {
    /**
     * Read in the sequence a to z, A to Z, a0 to z0, A0 to Z0, then a1 to g1, the literal values
     * rise strictly with no repeats, so no two lettered fields share a value; A at 2131558500, for
     * example, sits between z at 2131558499 and B at 2131558501.
     */
    public static int A = 2131558500;
    /**
     * The A0 to Z0 run spans 2131558676 to 2131558703, above z0 at 2131558674 and below a1 at
     * 2131558704.
     */
    public static int A0 = 2131558676;
    public static int B = 2131558501;
    public static int B0 = 2131558678;
    public static int C = 2131558502;
    public static int C0 = 2131558679;
    public static int D = 2131558505;
    public static int D0 = 2131558680;
    public static int E = 2131558507;
    public static int E0 = 2131558681;
    public static int F = 2131558508;
    public static int F0 = 2131558682;
    public static int G = 2131558514;
    public static int G0 = 2131558683;
    public static int H = 2131558515;
    public static int H0 = 2131558684;
    public static int I = 2131558516;
    public static int I0 = 2131558685;
    public static int J = 2131558518;
    public static int J0 = 2131558686;
    public static int K = 2131558519;
    public static int K0 = 2131558687;
    public static int L = 2131558521;
    public static int L0 = 2131558688;
    public static int M = 2131558522;
    public static int M0 = 2131558690;
    public static int N = 2131558523;
    public static int N0 = 2131558691;
    public static int O = 2131558524;
    public static int O0 = 2131558692;
    public static int P = 2131558526;
    public static int P0 = 2131558693;
    public static int Q = 2131558527;
    public static int Q0 = 2131558694;
    public static int R = 2131558535;
    public static int R0 = 2131558695;
    public static int S = 2131558536;
    public static int S0 = 2131558696;
    public static int T = 2131558537;
    public static int T0 = 2131558697;
    public static int U = 2131558538;
    public static int U0 = 2131558698;
    public static int V = 2131558539;
    public static int V0 = 2131558699;
    public static int W = 2131558540;
    public static int W0 = 2131558700;
    public static int X = 2131558541;
    public static int X0 = 2131558701;
    public static int Y = 2131558542;
    public static int Y0 = 2131558702;
    public static int Z = 2131558543;
    public static int Z0 = 2131558703;
    /**
     * The lowercase fields start the rising sequence: a at 2131558428 is the smallest value in the
     * class.
     */
    public static int a = 2131558428;
    /**
     * The a0 to z0 run continues above Z at 2131558543, with gaps between some neighbours, such as
     * m0 at 2131558556 and n0 at 2131558634.
     */
    public static int a0 = 2131558544;
    /**
     * The a1 to g1 fields close the sequence with seven consecutive values, 2131558704 through
     * 2131558710.
     */
    public static int a1 = 2131558704;
    public static int b = 2131558429;
    public static int b0 = 2131558545;
    public static int b1 = 2131558705;
    public static int c = 2131558431;
    public static int c0 = 2131558546;
    public static int c1 = 2131558706;
    public static int d = 2131558432;
    public static int d0 = 2131558547;
    public static int d1 = 2131558707;
    public static int e = 2131558436;
    public static int e0 = 2131558548;
    public static int e1 = 2131558708;
    public static int f = 2131558437;
    public static int f0 = 2131558549;
    public static int f1 = 2131558709;
    public static int g = 2131558438;
    public static int g0 = 2131558550;
    public static int g1 = 2131558710;
    public static int h = 2131558450;
    public static int h0 = 2131558551;
    public static int i = 2131558474;
    public static int i0 = 2131558552;
    public static int j = 2131558475;
    public static int j0 = 2131558553;
    public static int k = 2131558476;
    public static int k0 = 2131558554;
    public static int l = 2131558477;
    public static int l0 = 2131558555;
    public static int m = 2131558478;
    public static int m0 = 2131558556;
    public static int n = 2131558480;
    public static int n0 = 2131558634;
    public static int o = 2131558481;
    public static int o0 = 2131558655;
    public static int p = 2131558482;
    public static int p0 = 2131558656;
    public static int q = 2131558484;
    public static int q0 = 2131558658;
    public static int r = 2131558485;
    public static int r0 = 2131558662;
    public static int s = 2131558486;
    public static int s0 = 2131558663;
    public static int t = 2131558487;
    public static int t0 = 2131558664;
    public static int u = 2131558490;
    public static int u0 = 2131558667;
    public static int v = 2131558492;
    public static int v0 = 2131558669;
    public static int w = 2131558496;
    public static int w0 = 2131558670;
    public static int x = 2131558497;
    public static int x0 = 2131558672;
    public static int y = 2131558498;
    public static int y0 = 2131558673;
    public static int z = 2131558499;
    public static int z0 = 2131558674;
    /**
     * Unlike the lettered fields, these are final and cannot be reassigned; each equals the
     * R.layout field it references.
     */
    public static final int action_text = fortuna.vegas.android.R.layout.action_text;
    /**
     * Some names are camelCase forms of the snake_case R.layout name, as here, while others keep
     * the snake_case name unchanged.
     */
    public static final int composeContainer = fortuna.vegas.android.R.layout.compose_container;
    public static final int content_message = fortuna.vegas.android.R.layout.content_message;
    public static final int custom_live_dealer_game = fortuna.vegas.android.R.layout.custom_live_dealer_game;
    public static final int dotLoaderList = fortuna.vegas.android.R.layout.dot_loader_list;
    public static final int dual_list = fortuna.vegas.android.R.layout.dual_list;
    public static final int form = fortuna.vegas.android.R.layout.form;
    public static final int frameList = fortuna.vegas.android.R.layout.frame_list;
    public static final int gamesPanel = fortuna.vegas.android.R.layout.games_panel;
    public static final int gamesSection = fortuna.vegas.android.R.layout.games_section;
    public static final int imageCard = fortuna.vegas.android.R.layout.image_card;
    public static final int imageContainer = fortuna.vegas.android.R.layout.image_container;
    public static final int image_labels = fortuna.vegas.android.R.layout.image_labels;
    public static final int included_image = fortuna.vegas.android.R.layout.included_image;
    public static final int input_form = fortuna.vegas.android.R.layout.input_form;
    public static final int itemCard = fortuna.vegas.android.R.layout.item_card;
    public static final int listCard = fortuna.vegas.android.R.layout.list_card;
    public static final int listInclude = fortuna.vegas.android.R.layout.list_include;
    public static final int loading_list = fortuna.vegas.android.R.layout.loading_list;
    public static final int progress_only = fortuna.vegas.android.R.layout.progress_only;
    public static final int providersPanel = fortuna.vegas.android.R.layout.providers_panel;
    public static final int scroll_list = fortuna.vegas.android.R.layout.scroll_list;
    /**
     * seeAllGames reads R.layout.seeallgames, while see_all_games below reads
     * R.layout.see_all_games; these are separate R.layout fields, so swapping the two names would
     * change which layout a caller receives.
     */
    public static final int seeAllGames = fortuna.vegas.android.R.layout.seeallgames;
    public static final int see_all_games = fortuna.vegas.android.R.layout.see_all_games;
    public static final int texture_game = fortuna.vegas.android.R.layout.texture_game;
    public static final int video_card = fortuna.vegas.android.R.layout.video_card;
}
