/*
 * Two board-addressing choices with no explicit codes, so only name() and ordinal() identify them.
 */
package com.melrivia.chargercorelib.model;

import java.io.Serializable;

public enum ControlBoardStackedMode implements Serializable {
    
    ControlBoardsUseTheSameAddress,
    ControlBoardsUseIncrementalAddress;
}
