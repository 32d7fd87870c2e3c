// Stand-in for the JY ad SDK's JyAdListener2 (native ad view callbacks).
package cn.lanrozo.jsdk.jy.mob;

public interface JyAdListener2 {
    void onADClicked();

    void onADExposure();

    void onADReceive();

    void onClosed();

    void onNoAD(String msg);
}
