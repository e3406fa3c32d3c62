package org.velreren.video.module.events;

/** Posted to the modules' subscribers once the modules are set up, for their start-up work. */
public class ModuleInitEvent {
}
