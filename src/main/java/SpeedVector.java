/**
 * <H2>
 * Operations on 2D speed vectors
 * </H2>
 * 
 */
public class SpeedVector {
	
	public double x, y;
	
	/**
	 * Creates a new vector with coordinates (0,0).
	 */
	public SpeedVector() {
		this(0.0, 0.0);
	}
	
	/**
	 * Make a copy of a vector
	 * 
	 * @param vector the vector to copy
	 */
	public SpeedVector(SpeedVector vector) {
		this(vector.getX(), vector.getY());
	}
	
	/**
	 * Creates a vector with coordinates (x,y).
	 * 
	 * @param ax Vector's abscissa
	 * @param ay Vector's ordinate
	 */
	public SpeedVector(double ax, double ay) {
		x = ax;
		y = ay;
	}
	
	/**
	 * Adds the given vector to the present vector.
	 * 
	 * @param vector the vector to be added
	 */
	public void addVector(SpeedVector vector) {
		x += vector.getX();
		y += vector.getY();
	}
	
	/**
	 * Subtracts the given vector from the present vector.
	 * 
	 * @param vector the vector to be subtracted
	 */
	public void removeVector(SpeedVector vector) {
		x -= vector.getX();
		y -= vector.getY();
	}
	
	/**
	 * Returns the vector's abscissa
	 * 
	 * @return double the vector's abscissa
	 */
	public double getX() {
		return x;
	}
	
	/**
	 * Returns the vector's ordinate
	 * 
	 * @return double the vector's ordinate
	 */
	public double getY() {
		return y;
	}
	
	/**
	 * Multiply the vector coordinates by a rate
	 * 
	 * @param coef the rate
	 */
	public void resizeVector(double coef) {
		x *= coef;
		y *= coef;
	}
	
	/**
	 * Adds at most the whole of the given vector, scaled by a factor taken from
	 * the quadratic for reaching length max; does nothing if already longer than max.
	 */
	public SpeedVector addToMax(SpeedVector vector, double max) {
		// A zero vector adds nothing, and leaving early keeps aSquared from being zero.
		if (vector.x == 0 && vector.y == 0) { return this; }
		double currentLengthSquared = this.x * this.x + this.y * this.y;
		// If the vector is already longer than max, it is left unchanged.
		if (currentLengthSquared > max * max) { return this; }
		double aSquared = vector.x * vector.x + vector.y * vector.y;
		double b = 2 * (this.x * vector.x + this.y * vector.y);
		// Here currentLengthSquared ≤ max², so the value under the root is at least b² and the root
		// is real.
		double k = (-b + Math.sqrt(b * b - 4 * aSquared * (currentLengthSquared - max * max))) / (2.0 * aSquared);
		// Never more than the whole of the given vector is added.
		if (k > 1) { k = 1; }
		this.x += k * vector.x;
		this.y += k * vector.y;
		// Returns this so calls can be chained.
		return this;
	}
}
