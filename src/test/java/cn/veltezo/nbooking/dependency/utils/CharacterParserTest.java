package cn.veltezo.nbooking.dependency.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CharacterParserTest {

    @Test
    public void cityNamesSpellInPinyinForTheirSection() {
        CharacterParser parser = CharacterParser.getInstance();
        assertEquals("beijing", parser.getSelling("北京"));
        assertEquals("shanghai", parser.getSelling("上海"));
        // polyphones as read in place names, and a name outside the common characters
        assertEquals("chongqing", parser.getSelling("重庆"));
        assertEquals("shenzhen", parser.getSelling("深圳"));
        // Latin names stay as they are
        assertEquals("Paris", parser.getSelling("Paris"));
    }
}
