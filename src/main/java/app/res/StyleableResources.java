/*
 * Supplies two kinds of fixed lookup data: int arrays of attribute ids, and int constants that are
 * zero-based positions into such arrays. A position constant has meaning only against the array it
 * was counted for, because the same id can sit at different positions in different arrays. Nothing
 * changes at runtime, since every field is static and final and is set when the class initializes.
 * The int constants are compile-time constants, so classes that read them keep the old value until
 * they are recompiled.
 */
package app.res;

/**
 * Attribute indices and attribute id arrays for styleable resources.
 */
public final class StyleableResources {

    /**
     * Positions start at 0, so 9 picks the tenth id; an array needs at least ten ids for this, and
     * reading a shorter one with it throws ArrayIndexOutOfBoundsException.
     */
    public static final int styleIndexA = 9;

    /**
     * Many constants share the value 0, but equal values do not make the names interchangeable,
     * since each is a position in its own array.
     */
    public static final int styleIndexA0 = 0;

    /**
     * The names ending in 2 climb one per letter, from 5 here to 30 at styleIndexZ2; if an id is
     * inserted ahead of a position in its array, that position must move up by one.
     */
    public static final int styleIndexA2 = 5;

    public static final int styleIndexA3 = 1;

    public static final int styleIndexB1 = 0;

    public static final int styleIndexB2 = 6;

    public static final int styleIndexB3 = 2;

    /**
     * Position 0 is the first slot, so this value is in range for every array here, including the
     * one-id arrays attrIdsZ0, attrIdsY1 and attrIdsK1Upper.
     */
    public static final int styleIndexC = 0;

    public static final int styleIndexC0 = 0;

    public static final int styleIndexC1 = 1;

    public static final int styleIndexC2 = 7;

    /**
     * The single-letter names climb one per letter from 0 at styleIndexC to 23 at styleIndexZ, so
     * this 1 is the second slot.
     */
    public static final int styleIndexD = 1;

    public static final int styleIndexD0 = 1;

    public static final int styleIndexD2 = 8;

    public static final int styleIndexE = 2;

    public static final int styleIndexE1 = 0;

    public static final int styleIndexE2 = 9;

    public static final int styleIndexF = 3;

    public static final int styleIndexF0 = 0;

    public static final int styleIndexF1 = 1;

    public static final int styleIndexF2 = 10;

    public static final int styleIndexG = 4;

    public static final int styleIndexG0 = 1;

    public static final int styleIndexG2 = 11;

    public static final int styleIndexH = 5;

    public static final int styleIndexH0 = 2;

    public static final int styleIndexH1 = 0;

    public static final int styleIndexH2 = 12;

    public static final int styleIndexI = 6;

    public static final int styleIndexI1 = 1;

    public static final int styleIndexI2 = 13;

    public static final int styleIndexJ = 7;

    /**
     * Starts a run in which the names ending in 0 climb one per letter from here to 15 at
     * styleIndexY0, so styleIndexQ0 = 7 is the eighth slot.
     */
    public static final int styleIndexJ0 = 0;

    public static final int styleIndexJ1 = 2;

    public static final int styleIndexJ2 = 14;

    public static final int styleIndexK = 8;

    public static final int styleIndexK0 = 1;

    public static final int styleIndexK2 = 15;

    /**
     * Equals styleIndexA, since both are 9; Java requires distinct switch case labels, so these
     * two constants cannot be separate cases of one switch.
     */
    public static final int styleIndexL = 9;

    public static final int styleIndexL0 = 2;

    public static final int styleIndexL1 = 0;

    public static final int styleIndexL2 = 16;

    public static final int styleIndexM = 10;

    public static final int styleIndexM0 = 3;

    public static final int styleIndexM2 = 17;

    public static final int styleIndexN = 11;

    public static final int styleIndexN0 = 4;

    /**
     * From here the names ending in 1 count 0 to 9, one per letter up to styleIndexW1, which needs
     * an array of at least ten ids.
     */
    public static final int styleIndexN1 = 0;

    public static final int styleIndexN2 = 18;

    public static final int styleIndexO = 12;

    public static final int styleIndexO0 = 5;

    public static final int styleIndexO1 = 1;

    public static final int styleIndexO2 = 19;

    public static final int styleIndexP = 13;

    public static final int styleIndexP0 = 6;

    public static final int styleIndexP1 = 2;

    public static final int styleIndexP2 = 20;

    public static final int styleIndexQ = 14;

    public static final int styleIndexQ0 = 7;

    public static final int styleIndexQ1 = 3;

    public static final int styleIndexQ2 = 21;

    public static final int styleIndexR = 15;

    public static final int styleIndexR0 = 8;

    public static final int styleIndexR1 = 4;

    public static final int styleIndexR2 = 22;

    public static final int styleIndexS = 16;

    public static final int styleIndexS0 = 9;

    public static final int styleIndexS1 = 5;

    public static final int styleIndexS2 = 23;

    public static final int styleIndexT = 17;

    public static final int styleIndexT0 = 10;

    public static final int styleIndexT1 = 6;

    public static final int styleIndexT2 = 24;

    public static final int styleIndexU = 18;

    public static final int styleIndexU0 = 11;

    public static final int styleIndexU1 = 7;

    public static final int styleIndexU2 = 25;

    public static final int styleIndexV = 19;

    public static final int styleIndexV0 = 12;

    public static final int styleIndexV1 = 8;

    public static final int styleIndexV2 = 26;

    public static final int styleIndexW = 20;

    public static final int styleIndexW0 = 13;

    public static final int styleIndexW1 = 9;

    public static final int styleIndexW2 = 27;

    public static final int styleIndexX = 21;

    public static final int styleIndexX0 = 14;

    public static final int styleIndexX2 = 28;

    public static final int styleIndexY = 22;

    public static final int styleIndexY0 = 15;

    public static final int styleIndexY1 = 0;

    public static final int styleIndexY2 = 29;

    public static final int styleIndexZ = 23;

    public static final int styleIndexZ0 = 18;

    public static final int styleIndexZ1 = 1;

    public static final int styleIndexZ2 = 30;

    /**
     * The lowercase names ending in 0 climb one per letter from 24 here to 35 at
     * styleIndexLowerL0.
     */
    public static final int styleIndexLowerA0 = 24;

    public static final int styleIndexLowerA1 = 19;

    public static final int styleIndexLowerA2 = 2;

    /**
     * Follows styleIndexZ2 = 30 in value; the names ending in 3 then climb one per letter to 46 at
     * styleIndexLowerP3.
     */
    public static final int styleIndexLowerA3 = 31;

    public static final int styleIndexLowerB = 0;

    public static final int styleIndexLowerB0 = 25;

    public static final int styleIndexLowerB2 = 3;

    public static final int styleIndexLowerB3 = 32;

    public static final int styleIndexLowerC = 1;

    public static final int styleIndexLowerC0 = 26;

    public static final int styleIndexLowerC1 = 1;

    public static final int styleIndexLowerC2 = 4;

    public static final int styleIndexLowerC3 = 33;

    public static final int styleIndexLowerD0 = 27;

    public static final int styleIndexLowerD1 = 2;

    public static final int styleIndexLowerD2 = 5;

    public static final int styleIndexLowerD3 = 34;

    /**
     * Restarts at 0: the lowercase single-letter names climb one per letter to 11 at
     * styleIndexLowerP, then restart at styleIndexLowerR = 0 and reach 8 at styleIndexLowerZ.
     */
    public static final int styleIndexLowerE = 0;

    public static final int styleIndexLowerE0 = 28;

    public static final int styleIndexLowerE1 = 3;

    public static final int styleIndexLowerE2 = 6;

    public static final int styleIndexLowerE3 = 35;

    public static final int styleIndexLowerF = 1;

    public static final int styleIndexLowerF0 = 29;

    public static final int styleIndexLowerF1 = 4;

    public static final int styleIndexLowerF2 = 7;

    public static final int styleIndexLowerF3 = 36;

    public static final int styleIndexLowerG = 2;

    public static final int styleIndexLowerG0 = 30;

    public static final int styleIndexLowerG1 = 5;

    public static final int styleIndexLowerG3 = 37;

    public static final int styleIndexLowerH = 3;

    public static final int styleIndexLowerH0 = 31;

    public static final int styleIndexLowerH1 = 6;

    /**
     * Restarts the lowercase names ending in 2 at 0; they climb one per letter to 10 at
     * styleIndexLowerR2.
     */
    public static final int styleIndexLowerH2 = 0;

    public static final int styleIndexLowerH3 = 38;

    public static final int styleIndexLowerI = 4;

    public static final int styleIndexLowerI0 = 32;

    public static final int styleIndexLowerI1 = 7;

    public static final int styleIndexLowerI2 = 1;

    public static final int styleIndexLowerI3 = 39;

    public static final int styleIndexLowerJ = 5;

    public static final int styleIndexLowerJ0 = 33;

    public static final int styleIndexLowerJ1 = 8;

    public static final int styleIndexLowerJ2 = 2;

    public static final int styleIndexLowerJ3 = 40;

    public static final int styleIndexLowerK = 6;

    public static final int styleIndexLowerK0 = 34;

    public static final int styleIndexLowerK2 = 3;

    public static final int styleIndexLowerK3 = 41;

    public static final int styleIndexLowerL = 7;

    public static final int styleIndexLowerL0 = 35;

    public static final int styleIndexLowerL1 = 0;

    public static final int styleIndexLowerL2 = 4;

    public static final int styleIndexLowerL3 = 42;

    public static final int styleIndexLowerM = 8;

    public static final int styleIndexLowerM0 = 37;

    public static final int styleIndexLowerM1 = 1;

    public static final int styleIndexLowerM2 = 5;

    public static final int styleIndexLowerM3 = 43;

    public static final int styleIndexLowerN = 9;

    public static final int styleIndexLowerN0 = 38;

    public static final int styleIndexLowerN1 = 2;

    public static final int styleIndexLowerN2 = 6;

    public static final int styleIndexLowerN3 = 44;

    public static final int styleIndexLowerO = 10;

    public static final int styleIndexLowerO0 = 39;

    public static final int styleIndexLowerO1 = 3;

    public static final int styleIndexLowerO2 = 7;

    public static final int styleIndexLowerO3 = 45;

    public static final int styleIndexLowerP = 11;

    public static final int styleIndexLowerP1 = 4;

    public static final int styleIndexLowerP2 = 8;

    public static final int styleIndexLowerP3 = 46;

    /**
     * Restarts the lowercase names ending in 0 at 0; they climb one per letter to 5 at
     * styleIndexLowerV0.
     */
    public static final int styleIndexLowerQ0 = 0;

    public static final int styleIndexLowerQ1 = 5;

    public static final int styleIndexLowerQ2 = 9;

    public static final int styleIndexLowerQ3 = 49;

    public static final int styleIndexLowerR = 0;

    public static final int styleIndexLowerR0 = 1;

    public static final int styleIndexLowerR1 = 6;

    public static final int styleIndexLowerR2 = 10;

    public static final int styleIndexLowerR3 = 50;

    public static final int styleIndexLowerS = 1;

    public static final int styleIndexLowerS0 = 2;

    public static final int styleIndexLowerS1 = 7;

    public static final int styleIndexLowerS2 = 12;

    public static final int styleIndexLowerS3 = 51;

    public static final int styleIndexLowerT = 2;

    public static final int styleIndexLowerT0 = 3;

    public static final int styleIndexLowerT1 = 8;

    public static final int styleIndexLowerT2 = 14;

    public static final int styleIndexLowerT3 = 52;

    public static final int styleIndexLowerU = 3;

    public static final int styleIndexLowerU0 = 4;

    public static final int styleIndexLowerU1 = 9;

    public static final int styleIndexLowerU3 = 53;

    public static final int styleIndexLowerV = 4;

    public static final int styleIndexLowerV0 = 5;

    /**
     * Restarts the names ending in 2 once more; they run 0 to 4 through styleIndexLowerZ2.
     */
    public static final int styleIndexLowerV2 = 0;

    public static final int styleIndexLowerV3 = 54;

    public static final int styleIndexLowerW = 5;

    public static final int styleIndexLowerW1 = 0;

    public static final int styleIndexLowerW2 = 1;

    public static final int styleIndexLowerW3 = 55;

    public static final int styleIndexLowerX = 6;

    public static final int styleIndexLowerX0 = 0;

    public static final int styleIndexLowerX1 = 1;

    public static final int styleIndexLowerX2 = 2;

    /**
     * 56 is the largest position in the class, and attrIdsU2, with 57 ids, is the only array long
     * enough for it.
     */
    public static final int styleIndexLowerX3 = 56;

    public static final int styleIndexLowerY = 7;

    public static final int styleIndexLowerY0 = 1;

    public static final int styleIndexLowerY2 = 3;

    public static final int styleIndexLowerZ = 8;

    public static final int styleIndexLowerZ1 = 0;

    public static final int styleIndexLowerZ2 = 4;

    public static final int styleIndexLowerZ3 = 0;

    /**
     * Every id array in this class lists its ids in ascending numeric order; a position picks one
     * element, so position 1 here gives 2130903591.
     */
    public static final int[] attrIdsA = {2130903590, 2130903591};

    /**
     * Twelve ids, so positions 0 to 11 are in range; its first id, 2130903115, also sits at
     * position 1 in attrIdsQ, 5 in attrIdsI0 and 4 in attrIdsX1.
     */
    public static final int[] attrIdsD = {2130903115, 2130903360, 2130903491, 2130903494, 2130903496, 2130903497, 2130903500, 2130903512,
            2130903513, 2130903514, 2130903519, 2130903644};

    /**
     * 2130903760 is position 9 here but 35 in attrIdsUpperB and 0 in attrIdsA1, which is why a
     * position constant cannot be reused across arrays.
     */
    public static final int[] attrIdsQ = {16843840, 2130903115, 2130903126, 2130903127, 2130903128, 2130903129, 2130903131, 2130903132,
            2130903133, 2130903760, 2130903763};

    /**
     * With 40 ids, positions 0 to 39 are in range; the six ids below 2130903000 take positions 0
     * to 5, as ascending order puts them first.
     */
    public static final int[] attrIdsUpperB = {16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903194, 2130903195, 2130903197,
            2130903199, 2130903200, 2130903201, 2130903203, 2130903204, 2130903205, 2130903206, 2130903207,
            2130903208, 2130903209, 2130903214, 2130903215, 2130903216, 2130903218, 2130903232, 2130903233,
            2130903234, 2130903235, 2130903236, 2130903237, 2130903238, 2130903372, 2130903455, 2130903467,
            2130903471, 2130903743, 2130903760, 2130903763, 2130903768, 2130903885, 2130903893};

    /**
     * Six ids, so in-range positions run 0 to 5.
     */
    public static final int[] attrIdsP0 = {2130903193, 2130903210, 2130903211, 2130903212, 2130903774, 2130903775};

    public static final int[] attrIdsW0 = {2130903124, 2130903125};

    /**
     * Holds only the first id of attrIdsW0, so only position 0 is in range here, while attrIdsW0
     * also accepts 1.
     */
    public static final int[] attrIdsZ0 = {2130903124};

    public static final int[] attrIdsB0 = {2130903508, 2130903597};

    /**
     * Three ids, so positions 0 to 2 are in range; the two ids below 2130903000 lead the array.
     */
    public static final int[] attrIdsE0 = {16843017, 16843264, 2130903443};

    /**
     * Twenty ids, so positions 0 to 19 are in range; its first four ids match the first four of
     * attrIdsK1, so positions 0 to 3 read the same id in both.
     */
    public static final int[] attrIdsI0 = {16843191, 16843192, 16843193, 16843194, 16843237, 2130903115, 2130903116, 2130903297, 2130903360,
            2130903466, 2130903468, 2130903469, 2130903470, 2130903472, 2130903473, 2130903743, 2130903760,
            2130903763, 2130903808, 2130903809};

    public static final int[] attrIdsB1 = {16843277, 2130903322, 2130903323, 2130903324, 2130903325, 2130903729, 2130903974, 2130903975,
            2130903976};

    /**
     * Ten ids, so positions 0 to 9 are in range; past the shared first four, positions diverge
     * from attrIdsI0, so position 4 gives 2130903492 here but 16843237 there.
     */
    public static final int[] attrIdsK1 = {16843191, 16843192, 16843193, 16843194, 2130903492, 2130903501, 2130903502, 2130903509,
            2130903510, 2130903514};

    public static final int[] attrIdsV1 = {2130903167, 2130903948};

    /**
     * Holds the last id of attrIdsV1 alone, so that id is position 0 here but position 1 there.
     */
    public static final int[] attrIdsY1 = {2130903948};

    /**
     * These are the last two ids of attrIdsQ, at positions 9 and 10 there, and they also appear in
     * attrIdsUpperB, attrIdsI0 and attrIdsU2.
     */
    public static final int[] attrIdsA1 = {2130903760, 2130903763};

    public static final int[] attrIdsD1 = {16844159, 2130903596};

    /**
     * Puts one smaller id before the two ids of attrIdsD1, which moves them from positions 0 and 1
     * there to 1 and 2 here.
     */
    public static final int[] attrIdsG1 = {16842804, 16844159, 2130903596};

    public static final int[] attrIdsK1Upper = {2130903130};

    /**
     * Ten ids, so positions 0 to 9 are in range, and every id is above 2130903000.
     */
    public static final int[] attrIdsM1 = {2130903292, 2130903293, 2130903294, 2130903295, 2130903296, 2130903298, 2130903299, 2130903300,
            2130903301, 2130903302};

    /**
     * Eight ids, so positions 0 to 7 are in range; its position 4 holds 2130903115, the same id
     * attrIdsD starts with.
     */
    public static final int[] attrIdsX1 = {16843039, 2130903076, 2130903091, 2130903112, 2130903115, 2130903116, 2130903360, 2130903636};

    /**
     * Sixteen ids, so positions 0 to 15 are in range; twelve of them are below 2130903000 and fill
     * positions 0 to 11.
     */
    public static final int[] attrIdsG2 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130903432, 2130903441, 2130903855, 2130903888};

    /**
     * The longest array here, with 57 ids, so positions 0 to 56 are in range; for example,
     * position 2 gives 2130903143, its first id above 2130903000.
     */
    public static final int[] attrIdsU2 = {16842906, 16843088, 2130903143, 2130903144, 2130903145, 2130903146, 2130903147, 2130903148,
            2130903149, 2130903150, 2130903151, 2130903152, 2130903153, 2130903303, 2130903304, 2130903305,
            2130903306, 2130903307, 2130903308, 2130903364, 2130903365, 2130903366, 2130903367, 2130903368,
            2130903369, 2130903373, 2130903374, 2130903375, 2130903376, 2130903377, 2130903378, 2130903451,
            2130903452, 2130903453, 2130903454, 2130903458, 2130903459, 2130903460, 2130903461, 2130903697,
            2130903698, 2130903699, 2130903700, 2130903701, 2130903715, 2130903716, 2130903717, 2130903760,
            2130903763, 2130903794, 2130903795, 2130903796, 2130903797, 2130903798, 2130903816, 2130903817,
            2130903818};

    /**
     * Three ids, so positions 0 to 2 are in range; its first id, 16842804, also leads
     * attrIdsUpperB and attrIdsG1.
     */
    public static final int[] attrIdsY3 = {16842804, 2130903370, 2130903371};
}
