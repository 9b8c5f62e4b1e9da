/*
 * Renders a digit string as a 120 by 44 PNG: a light background, six random pale lines, then each
 * digit in a random dark colour, drawn as seven-segment strokes in an equal-width cell with a
 * small random offset; an ImageIO write failure is rethrown unchecked.
 */
package cn.veltezo.nbooking.stubserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Draws a captcha's digits as a PNG with java.awt in headless mode. The digits are drawn as
 * seven-segment strokes, so no font needs to be installed.
 */
final class Captcha {
    static final int WIDTH = 120;
    static final int HEIGHT = 44;

    /**
     * Segments a to g (top, upper right, lower right, bottom, lower left, upper left, middle) lit
     * for each digit.
     */
    private static final String[] SEGMENTS = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private Captcha() {
    }

    static byte[] png(String digits) {
        Random random = new Random();
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.setStroke(new BasicStroke(1f));
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(150 + random.nextInt(80), 150 + random.nextInt(80), 150 + random.nextInt(80)));
            g.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT));
        }
        g.setStroke(new BasicStroke(3f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        int cell = WIDTH / digits.length();
        for (int i = 0; i < digits.length(); i++) {
            g.setColor(new Color(random.nextInt(90), random.nextInt(90), 60 + random.nextInt(120)));
            drawDigit(g, digits.charAt(i) - '0', i * cell + 8 + random.nextInt(4), 6 + random.nextInt(4), cell - 18, HEIGHT - 16);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static void drawDigit(Graphics2D g, int digit, int x, int y, int w, int h) {
        int mid = y + h / 2;
        for (char segment : SEGMENTS[digit].toCharArray()) {
            switch (segment) {
                case 'a': g.drawLine(x, y, x + w, y); break;
                case 'b': g.drawLine(x + w, y, x + w, mid); break;
                case 'c': g.drawLine(x + w, mid, x + w, y + h); break;
                case 'd': g.drawLine(x, y + h, x + w, y + h); break;
                case 'e': g.drawLine(x, mid, x, y + h); break;
                case 'f': g.drawLine(x, y, x, mid); break;
                default: g.drawLine(x, mid, x + w, mid); break;
            }
        }
    }
}
