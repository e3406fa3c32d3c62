package com.velreren.kaizen.kzview;

/** The Kaizen engine shared by the card pages (KaizenFacade.getSharedAux); none is set up yet. */
public class KaizenCore {
}
