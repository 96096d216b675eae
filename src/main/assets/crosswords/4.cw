 D    
DLLLLD
 L   L
 L   L
 L   L
 DLLLL
