/*
 * Parses a one-card page JSON with CardResponseParser and checks how its blocks, metas and images
 * get their StyleSets from the theme registered with the StyleSetManager singleton. Each test
 * builds a StyleSetProvider for a theme name and version, fills it with class sets made by
 * styleSet, and registers it before parsing. Own styles and show_control values are laid over the
 * class set, and the provider's class sets stay unchanged. A newer provider version makes the sets
 * built earlier stale.
 */
package org.velreren.basecard.v3.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velreren.basecard.v3.data.Page;
import org.velreren.basecard.v3.data.component.Block;
import org.velreren.basecard.v3.data.element.Meta;
import org.velreren.basecard.v3.net.parser.CardResponseParser;
import org.velreren.basecard.v3.style.attribute.AbsStyle;
import org.velreren.basecard.v3.style.attribute.BackgroundColorStyle;
import org.velreren.basecard.v3.style.attribute.ColorStyle;
import org.velreren.basecard.v3.style.attribute.HeightStyle;

/** The styles of a parsed page: the page's theme, class styles, own styles and overrides. */
@RunWith(RobolectricTestRunner.class)
public class PageStyleTest {

    /**
     * One card c1 holds block b1 of class box, with its own padding of 4px and a show_control
     * background colour. Its one meta has class title and its own font_size of 14px. The page's
     * css names theme_a, which the tests register.
     */
    static final String PAGE = "{\"code\":\"0\",\"base\":{\"page_t\":\"p\",\"latest_styles\":{\"css\":[{\"name\":\"theme_a\"}],\"layout\":[]}},"
            + "\"cards\":[{\"id\":\"c1\",\"blocks\":[{\"block_id\":\"b1\",\"block_class\":\"box\",\"style\":{\"padding\":\"4px\"},"
            + "\"show_control\":{\"background_color\":\"#00ff00\"},"
            + "\"metas\":[{\"text\":\"t\",\"meta_class\":\"title\",\"style\":{\"font_size\":\"14px\"}}]}]}]}";

    /**
     * Makes a set with the given name in theme_a holding one attribute, applied under key and
     * value through the AbsStyle singleton.
     */
    static StyleSet styleSet(String name, AbsStyle attribute, String key, String value) {
        StyleSet set = new StyleSet(name, "theme_a");
        attribute.apply(set, key, value);
        return set;
    }

    static Page parse() throws Exception {
        // Parses the UTF-8 bytes of PAGE into a Page.
        return new CardResponseParser<>(Page.class).convert(PAGE.getBytes(StandardCharsets.UTF_8), "UTF-8");
    }

    @Test
    public void blocksAndElementsTakeTheirClassStyleWithTheirOwnOver() throws Exception {
        StyleSetProvider theme = new StyleSetProvider("theme_a", "1");
        theme.putStyleSet(styleSet("title", ColorStyle.instance(), "color", "#ff0000"));
        theme.putStyleSet(styleSet("box", BackgroundColorStyle.instance(), "background-color", "#0000ff"));
        StyleSetManager.getInstance().setStyleSet("theme_a", theme, "1");

        Page page = parse();
        // The page takes theme_a because its latest_styles css names it.
        assertSame(theme, page.getTheme());
        Block block = page.getCards().get(0).blockList.get(0);
        Meta meta = block.metaItemList.get(0);

        // The meta's set joins the color from its class with its own font size; the JSON key
        // font_size is read as the attribute font-size.
        StyleSet metaSet = meta.getStyleSet(theme);
        assertEquals("#ff0000", metaSet.getAttribute("color").getValue());
        assertEquals("14px", metaSet.getAttribute("font-size").getValue());
        assertNull(theme.getStyleSet("title").getAttribute("font-size"));

        // the block's own background colour replaces its class's one in a copy of its own
        StyleSet blockSet = block.getStyleSet(theme);
        assertEquals("#00ff00", blockSet.getAttribute("background-color").getValue());
        assertEquals("4px", blockSet.getAttribute("padding").getValue());
        assertEquals("#00ff00", blockSet.getStyleRegistry().getExclusiveStyle());
        assertEquals("#0000ff", theme.getStyleSet("box").getAttribute("background-color").getValue());

        // a theme loaded again outdates the sets made before, which are looked up anew
        StyleSetProvider next = new StyleSetProvider("theme_a", "2");
        StyleSet title = styleSet("title", ColorStyle.instance(), "color", "#123456");
        next.putStyleSet(title);
        StyleSetManager.getInstance().setStyleSet("theme_a", next, "2");
        // Looked up with the version 2 provider, the meta's set is that provider's title set
        // itself, not the set built earlier.
        assertSame(title, meta.getStyleSet(next));
        assertNotSame(metaSet, meta.getStyleSet(next));
    }

    @Test
    public void anImageRatioFillsOnlyTheSideThatItsStyleLacks() throws Exception {
        StyleSetProvider theme = new StyleSetProvider("theme_a", "1");
        theme.putStyleSet(styleSet("poster", HeightStyle.instance(), "height", "120px"));
        StyleSetManager.getInstance().setStyleSet("theme_a", theme, "1");
        // Inserts two images before metas: one of class poster, and one of a class absent from the
        // theme that has only its own color. Both have a show_control ratio of 1:2.
        String json = PAGE.replace("\"metas\"", "\"images\":[{\"image_class\":\"poster\",\"show_control\":{\"ratio\":\"1:2\"}},"
                + "{\"image_class\":\"none\",\"show_control\":{\"ratio\":\"1:2\"},\"style\":{\"color\":\"#000000\"}}],\"metas\"");
        Page page = new CardResponseParser<>(Page.class).convert(json.getBytes(StandardCharsets.UTF_8), "UTF-8");
        Block block = page.getCards().get(0).blockList.get(0);

        StyleSet poster = block.imageItemList.get(0).getStyleSet(theme);
        // The poster has a height from its class, so the ratio fills only the width, 50.0vw, and
        // the class set stays without a width.
        assertEquals("50.0vw", poster.getWidth().getValue());
        assertEquals("120px", poster.getHeight().getValue());
        assertNull(theme.getStyleSet("poster").getWidth());

        StyleSet plain = block.imageItemList.get(1).getStyleSet(theme);
        // With neither side styled, the ratio fills both: 50.0vw wide and 200.0vh high.
        assertEquals("50.0vw", plain.getWidth().getValue());
        assertEquals("200.0vh", plain.getHeight().getValue());
    }

    @Test
    public void aPageWithoutCssOfItsOwnTakesTheDefaultTheme() throws Exception {
        StyleSetProvider base = new StyleSetProvider("base_layout", "1");
        StyleSetManager.getInstance().setStyleSet("base_layout", base, "1");
        Page page = parse();
        // Emptying css and adding a layout entry leaves the page with no theme name of its own, so
        // getPageTheme returns the base_layout provider.
        page.pageBase.latest_styles.css.clear();
        page.pageBase.latest_styles.layout.add(new org.velreren.basecard.v3.data.style.Updatable());
        assertSame(base, Page.getPageTheme(page));
    }
}
