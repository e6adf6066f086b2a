package me.jessyan.autosize.unit;

/**
 * Stand-in for AndroidAutoSize's UnitsManager, which no registry serves: which units are adapted
 * to the design size. With dp, sp and sub-units all off, as the app sets them, nothing is
 * adapted and the platform's own density applies.
 */
public class UnitsManager {

    private boolean supportDP = true;
    private boolean supportSP = true;
    private Subunits supportSubunits = Subunits.NONE;

    public UnitsManager setSupportDP(boolean supportDP) {
        this.supportDP = supportDP;
        return this;
    }

    public UnitsManager setSupportSP(boolean supportSP) {
        this.supportSP = supportSP;
        return this;
    }

    public UnitsManager setSupportSubunits(Subunits supportSubunits) {
        this.supportSubunits = supportSubunits;
        return this;
    }
}
