package com.mibezo.ratelib.utils.rom;

class RomSelector {

    static Rom select() {
        if (Miui.is()) {
            return new Miui();
        }
        if (H2OS.is()) {
            return new H2OS();
        }
        if (Samsung.is()) {
            return new Samsung();
        }
        return new Google();
    }
}
