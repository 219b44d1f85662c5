/*
 * Names the POS terminal models that POSSettings can select through its model field.
 */
package com.melrivia.chargermanagerlib.settings;

public enum POSModel {

    NayaxVposTouch,
    wizarpos,
    PasimPos

}
