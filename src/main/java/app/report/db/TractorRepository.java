package app.report.db;

import app.alert.model.MachineInfoBase;

import java.util.ArrayList;

/**
 * The repository abstraction for tractors.
 */
public abstract class TractorRepository{
	/**
	 * List all available tractors.
	 * @return All available tractors.
	 */
    public abstract ArrayList<MachineInfoBase>  listTractors();	
	/**
	 * Find the tractor with the given farmer tractor code.
	 *  
	 * @param farmerTID
	 * @return found tractor with farmerTID
	 */
    public abstract MachineInfoBase findTractor(String farmerTID);
    
	/**
	 * Get a count for the given tractor.
	 * @param machine
	 * @return The count.
	 */
    public abstract int countByTractor(MachineInfoBase machine);    

    /**
     * countByTractor updates the machine's row; callers also use this name for it.
     */
    public int updateTractor(MachineInfoBase machine) {
        return countByTractor(machine);
    }
}
