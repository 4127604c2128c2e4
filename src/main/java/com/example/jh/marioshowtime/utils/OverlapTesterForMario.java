/*
 * Detects and classifies collisions between a moving body and another game object within one
 * frame, and tests whether a point lies in a circle or rectangle. overlapGameObjects picks the
 * dynamic or static routine from the second object's runtime type. Each routine first rejects
 * boxes that are apart, then works out per axis how long the overlap has lasted, chooses one axis
 * and reports which side of the other object was hit. Results come back in a Pair holding that
 * side, a time and the object hit, and no method keeps state.
 */
package com.example.jh.marioshowtime.utils;

public class OverlapTesterForMario {
    /**
     * StaticGameObject is checked before DynamicGameObject; any other type yields time -1 with no
     * side or object, unlike the deltaTime returned when boxes are apart.
     */
    public static Pair overlapGameObjects (DynamicGameObject obj1, GameObject obj2, float deltaTime) {
        Pair collision;
        if (obj2 instanceof StaticGameObject) {
            collision = overlapStaticGameObjects(obj1, (StaticGameObject) obj2, deltaTime);
        } else if (obj2 instanceof DynamicGameObject) {
            collision = overlapDynamicGameObjects(obj1, (DynamicGameObject) obj2, deltaTime);
        } else {
            collision = new Pair (null, -1, null);
        }
        return collision;
    }

    /**
     * Same scheme as the static case, but it uses obj1's velocity relative to obj2's and has no
     * tolerance band, so both axes are always evaluated.
     */
    public static Pair overlapDynamicGameObjects (DynamicGameObject obj1, DynamicGameObject obj2, float deltaTime) {
        Pair res;
        // intersect?
        if ((obj1.bounds.lowerLeft.x > obj2.bounds.lowerLeft.x + obj2.bounds.width) ||
                (obj1.bounds.lowerLeft.x + obj1.bounds.width < obj2.bounds.lowerLeft.x) ||
                (obj1.bounds.lowerLeft.y > obj2.bounds.lowerLeft.y + obj2.bounds.height) ||
                (obj1.bounds.lowerLeft.y + obj1.bounds.height < obj2.bounds.lowerLeft.y)) {
            // The tests are strict, so touching edges count as intersecting; boxes that are apart
            // return the full deltaTime with a null side and object.
            res = new Pair(null, deltaTime, null);
        } else {// collision?
            float tX = -1;
            float tY = -1;

            // tX
            if (obj1.velocity.x > obj2.velocity.x ) {
                // Overlap depth divided by closing speed: obj1's right edge at 5.2, obj2's left
                // edge at 5.0 and a relative vx of 4 give tX 0.05.
                tX = (obj1.bounds.lowerLeft.x + obj1.bounds.width - obj2.bounds.lowerLeft.x) / (obj1.velocity.x - obj2.velocity.x);
            } else if (obj1.velocity.x < obj2.velocity.x ) {
                tX = (obj1.bounds.lowerLeft.x - obj2.bounds.lowerLeft.x - obj2.bounds.width) / (obj1.velocity.x - obj2.velocity.x);
            } else if (obj1.bounds.lowerLeft.x == obj2.bounds.lowerLeft.x + obj2.bounds.width ||
                    obj1.bounds.lowerLeft.x + obj1.bounds.width == obj2.bounds.lowerLeft.x) {// in rest
                // With equal x velocities, tX is 0 only when the edges exactly touch; otherwise it
                // stays -1.
                tX = 0;
            }
            // A value beyond deltaTime becomes -1, so it cannot beat a valid tY.
            if (tX > deltaTime) {// too late
                tX = -1;
            }

            // tY
            if (obj1.velocity.y > obj2.velocity.y ) {
                tY = (obj1.bounds.lowerLeft.y + obj1.bounds.height - obj2.bounds.lowerLeft.y) / (obj1.velocity.y - obj2.velocity.y);
            } else if (obj1.velocity.y < obj2.velocity.y ) {
                tY = (obj1.bounds.lowerLeft.y - obj2.bounds.lowerLeft.y - obj2.bounds.height) / (obj1.velocity.y - obj2.velocity.y);
            } else if (obj1.bounds.lowerLeft.y == obj2.bounds.lowerLeft.y + obj2.bounds.height ||
                    obj1.bounds.lowerLeft.y + obj1.bounds.height == obj2.bounds.lowerLeft.y) {// in rest
                tY = 0;
            }
            if (tY > deltaTime) {// too late
                tY = -1;
            }

            Direction dir;
            // The axis with the larger value wins; ties, including both being -1, go to the
            // vertical branch.
            if (tX > tY) {
                if (obj1.velocity.x > obj2.velocity.x ) {
                    dir = Direction.LEFT_BORDER;
                } else if (obj1.velocity.x < obj2.velocity.x ) {
                    dir = Direction.RIGHT_BORDER;
                } else if (obj1.position.x < obj2.position.x) {
                    dir = Direction.LEFT_BORDER;
                } else {
                    dir = Direction.RIGHT_BORDER;
                }
                // With the example above and deltaTime 0.1, the reported time is 0.1 - 0.05 =
                // 0.05.
                res = new Pair (dir, deltaTime - tX, obj2);

            } else {
                if (obj1.velocity.y > obj2.velocity.y ) {
                    dir = Direction.BOTTOM;
                } else if (obj1.velocity.y < obj2.velocity.y ) {
                    dir = Direction.TOP;
                } else if (obj1.position.y < obj2.position.y) {
                    dir = Direction.BOTTOM;
                } else {
                    dir = Direction.TOP;
                }
                res = new Pair (dir, deltaTime - tY, obj2);
            }
        }

        return res;
    }


    /**
     * A moving obj1 is tested against a fixed obj2 using only obj1's own velocity.
     */
    public static Pair overlapStaticGameObjects (DynamicGameObject obj1, StaticGameObject obj2, float deltaTime) {
        Pair res;

        // intersect?
        if ((obj1.bounds.lowerLeft.x > obj2.bounds.lowerLeft.x + obj2.bounds.width) ||
                (obj1.bounds.lowerLeft.x + obj1.bounds.width < obj2.bounds.lowerLeft.x) ||
                (obj1.bounds.lowerLeft.y > obj2.bounds.lowerLeft.y + obj2.bounds.height) ||
                (obj1.bounds.lowerLeft.y + obj1.bounds.height < obj2.bounds.lowerLeft.y))  {
            res = new Pair (null, deltaTime, null);
        } else {// collision?
            float tX = -2;// -2 marks an axis that is not checked
            float tY = -2;
            // Edges within 0.02 of each other count as grazing: an obj2 top at 3.0 and an obj1
            // bottom at 2.99 skip tX, so a body standing on obj2 is not stopped sideways.
            float tolerance = 0.02f;

            // tX
            if (obj1.bounds.lowerLeft.y >= obj2.bounds.lowerLeft.y + obj2.bounds.height - tolerance ||
                    obj1.bounds.lowerLeft.y + obj1.bounds.height <= obj2.bounds.lowerLeft.y + tolerance) {
                // we don't need to calculate tX, obj1 should NOT be blocked horizontally
            } else if (obj1.velocity.x > 0 ) {
                tX = (obj1.bounds.lowerLeft.x + obj1.bounds.width - obj2.bounds.lowerLeft.x) / obj1.velocity.x;
            } else if (obj1.velocity.x < 0 ) {
                tX = (obj1.bounds.lowerLeft.x - obj2.bounds.lowerLeft.x - obj2.bounds.width) / obj1.velocity.x;
            } else if ((obj1.bounds.lowerLeft.x == obj2.bounds.lowerLeft.x + obj2.bounds.width) ||
                    obj1.bounds.lowerLeft.x + obj1.bounds.width == obj2.bounds.lowerLeft.x) {// in rest
                tX = 0;
            } else {
                // No x motion and no exact edge contact gives -1, which still outranks an
                // unchecked -2.
                tX = -1;
            }
            if (tX > deltaTime) {// too late
                tX = -1;
            }

            // tY
            if (obj1.bounds.lowerLeft.x >= obj2.bounds.lowerLeft.x + obj2.bounds.width - tolerance ||
                    obj1.bounds.lowerLeft.x + obj1.bounds.width <= obj2.bounds.lowerLeft.x + tolerance) {
                // we don't need to calculate tY, obj1 should NOT be blocked vertically
            } else if (obj1.velocity.y > 0 ) {
                tY = (obj1.bounds.lowerLeft.y + obj1.bounds.height - obj2.bounds.lowerLeft.y) / obj1.velocity.y;
            } else if (obj1.velocity.y < 0 ) {
                tY = (obj1.bounds.lowerLeft.y - obj2.bounds.lowerLeft.y - obj2.bounds.height) / obj1.velocity.y;
            } else if ((obj1.bounds.lowerLeft.y == obj2.bounds.lowerLeft.y + obj2.bounds.height) ||
                    obj1.bounds.lowerLeft.y + obj1.bounds.height == obj2.bounds.lowerLeft.y) {// in rest
                tY = 0;
            } else {
                tY = -1;
            }
            if (tY > deltaTime) {// too late
                tY = -1;
            }

            Direction dir;

            // -2 loses to -1 and to any valid time, so an unchecked axis is never chosen over a
            // measured one.
            if (tX > tY) {
                // Moving right means obj1 met obj2's left border; with no x motion the side comes
                // from comparing positions.
                if (obj1.velocity.x > 0 ) {
                    dir = Direction.LEFT_BORDER;
                } else if (obj1.velocity.x < 0 ) {
                    dir = Direction.RIGHT_BORDER;
                } else if (obj1.position.x < obj2.position.x) {
                    dir = Direction.LEFT_BORDER;
                } else {
                    dir = Direction.RIGHT_BORDER;
                }
                res = new Pair (dir, deltaTime - tX, obj2);
            } else {
                // Upward motion means obj1 struck obj2's bottom, and downward motion means it
                // struck obj2's top.
                if (obj1.velocity.y > 0 ) {
                    dir = Direction.BOTTOM;
                } else if (obj1.velocity.y < 0 ) {
                    dir = Direction.TOP;
                } else if (obj1.position.y < obj2.position.y) {
                    dir = Direction.BOTTOM;
                } else {
                    dir = Direction.TOP;
                }
                res = new Pair (dir, deltaTime - tY, obj2);
            }
        }

        return res;
    }

    public static boolean pointInCircle (Circle c, Vector2 p) {
        // Compares the squared distance with the squared radius, which avoids a square root;
        // points on the circle count as inside.
        return c.center.distSquared(p) <= c.radius * c.radius;
    }

    public static boolean pointInCircle (Circle c, float x, float y) {
        return c.center.distSquared(x, y) <= c.radius * c.radius;
    }

    public static boolean pointInRectangle (Rectangle r, Vector2 p) {
        // Edges are inclusive, so a point on the border counts as inside.
        return r.lowerLeft.x <= p.x && r.lowerLeft.y <= p.y
                && r.lowerLeft.x + r.width >= p.x && r.lowerLeft.y + r.height >= p.y;
    }

    public static boolean pointInRectangle (Rectangle r, float x, float y) {
        return r.lowerLeft.x <= x && r.lowerLeft.y <= y
                && r.lowerLeft.x + r.width >= x && r.lowerLeft.y + r.height >= y;
    }

    public static enum Direction {
        TOP, BOTTOM, LEFT_BORDER, RIGHT_BORDER;
    }

    /**
     * Collision result; direction and obj are null when nothing was hit.
     */
    public static class Pair {
        public Direction direction;
        /**
         * Holds deltaTime minus the chosen axis time on a hit, deltaTime when the boxes are apart,
         * and -1 for an unsupported object type.
         */
        public float time;
        public GameObject obj;

        public Pair (Direction direction, float time, GameObject obj) {
            this.direction = direction;
            this.time = time;
            this.obj = obj;
        }
    }

}
