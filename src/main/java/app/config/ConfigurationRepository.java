package app.config;

import app.data.translation.GdprEntity;

import fortuna.vegas.android.data.model.ClientModel;
import fortuna.vegas.android.data.model.DualCurrency;
import fortuna.vegas.android.data.model.Widget;

import java.util.List;
import java.util.Map;

import request.RequestBody;

import kotlin.coroutines.Continuation;

import client.ClientParams;
import client.DeleteRequestHandler;

/**
 * Accessors and updaters grouped under one interface. Where only Object, raw List or raw Map is
 * declared, the element or result type is not fixed here, and callers must cast.
 */
public interface ConfigurationRepository {

    /**
     * Suspending call: the Continuation resumes the caller. The returned Object is either the
     * result or the coroutine suspension marker.
     */
    Object execute50(DeleteRequestHandler deleteRequestHandler, Continuation continuation);

    ClientModel getClient14();

    DualCurrency getDualCurrency98();

    GdprEntity getGdpr30();

    /**
     * Boxed return types, unlike the primitive getNumber70 and getNumber81, allow null as a
     * result.
     */
    Double getDouble84();

    Long getLong46();

    Long getLong100();

    Map getMap80();

    Widget getWidget93(RequestBody requestBody);

    String getText1();

    String getText2();

    List getList3();

    String getText4();

    String getText5();

    String getText6();

    String getText8();

    String getText9();

    String getText10();

    String getText11();

    String getText12();

    String getText13();

    String getText18();

    String getText19();

    String getText21();

    String getText22();

    String getText24();

    String getText25();

    String getText27();

    String getText29();

    String getText31();

    String getText32();

    String getText33();

    String getText34();

    String getText37();

    String getText38();

    String getText39();

    String getText42();

    String getText45();

    String getText48();

    String getText51();

    String getText52();

    String getText55();

    String getText57();

    String getText59();

    String getText61(int i2);

    String getText62();

    String getText63();

    String getText64();

    String getText68();

    String getText69();

    String getText72();

    String getText76();

    String getText77();

    String getText79();

    String getText83();

    String getText85();

    String getText86();

    String getText90();

    String getText91(int i2);

    float getRatio94();

    int getCount26();

    int getCount74();

    int getCount88();

    boolean isFlag16();

    boolean isFlag20();

    boolean isFlag23();

    boolean isFlag36();

    boolean isFlag44();

    boolean isFlag47();

    boolean isFlag49();

    boolean isFlag54();

    boolean isFlag60();

    boolean isFlag66(String str);

    boolean isFlag71();

    boolean isFlag73();

    boolean isFlag78(int i2);

    boolean isFlag87();

    boolean isFlag89();

    boolean isFlag95();

    boolean isFlag96();

    boolean isFlag99();

    double getAmount35(String str);

    double getAmount7(String str);

    /**
     * Raw List: no element type is declared, so callers cast each element.
     */
    List getList17();
    List getList41(int i2);
    List getList43();
    List getList53();
    List getList56();
    List getList58(String str);
    List getList75();
    List getList82();
    List getList97();

    long getNumber70();

    long getNumber81();

    void update15(DeleteRequestHandler deleteRequestHandler);

    void update28(ClientParams clientParams);

    void update40(ClientParams clientParams);

    void update65(DeleteRequestHandler deleteRequestHandler);

    void update67(ClientParams clientParams);

    void update92(ClientParams clientParams);
}
