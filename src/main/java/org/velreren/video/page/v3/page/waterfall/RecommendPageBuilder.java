package org.velreren.video.page.v3.page.waterfall;

import org.velreren.video.page.v3.page.builders.PageBuilder;

/** The builder of a recommendation page whose cards flow as a waterfall. */
public class RecommendPageBuilder extends PageBuilder {
}
