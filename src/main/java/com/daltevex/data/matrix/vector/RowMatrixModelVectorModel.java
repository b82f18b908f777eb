package com.daltevex.data.matrix.vector;

import com.daltevex.data.matrix.MatrixModel;

/**
 * Live view of one row of a matrix as a vector: entry i is the cell in column i.
 */
public class RowMatrixModelVectorModel implements VectorModel {
    private final MatrixModel matrix;
    private final int row;

    public RowMatrixModelVectorModel(MatrixModel matrix, int row) {
        this.matrix = matrix;
        this.row = row;
    }

    /**
     * The vector's length is the matrix's column count, read on each call, so it follows the
     * matrix.
     */
    public int getRowCount() {
        return matrix.getColumnCount();
    }

    public boolean isAvailable(int column) {
        return matrix.isAvailable(row, column);
    }

    public double getDouble(int column) {
        return matrix.getDouble(row, column);
    }
}
